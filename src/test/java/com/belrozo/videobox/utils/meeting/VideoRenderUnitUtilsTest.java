/*
 * Checks the geometry helpers of VideoRenderUnitUtils and how it chooses an avatar. getAlignedRect
 * scales a video to fit its container without enlarging it, then places it according to an
 * alignment mask. getFitRectWithMinSize centers a video and enlarges one that is too small.
 * createAvatarBitmap picks a bitmap for a user looked up by node id in the ConfMgr singleton,
 * which reset clears after each test.
 */
package com.belrozo.videobox.utils.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VideoRenderUnitUtilsTest {
    /**
     * Each mask joins a low bit with a high bit; the message on the last check in
     * videoIsFittedIntoItsContainerAndAligned shows that the high bit alone gives no horizontal
     * alignment.
     */
    private static final int LEFT_TOP = 1 | 0x10000;
    private static final int RIGHT_BOTTOM = 2 | 0x20000;
    private static final int CENTER = 4 | 0x40000;

    @After
    public void reset() {
        ConfMgr.clearInstance();
    }

    @Test
    public void videoIsFittedIntoItsContainerAndAligned() {
        // 2000x1500 into 1000x500: the scale is min(0.5, 1/3), giving 666.7x500, kept as 666 wide;
        // LEFT_TOP puts it at the origin and CENTER at (1000-666)/2 = 167.
        assertEquals(new Rect(0, 0, 666, 500), VideoRenderUnitUtils.getAlignedRect(1000, 500, 2000, 1500, LEFT_TOP));
        assertEquals(new Rect(167, 0, 833, 500), VideoRenderUnitUtils.getAlignedRect(1000, 500, 2000, 1500, CENTER));
        // A 100x100 video is not scaled up, only moved into the bottom-right corner.
        assertEquals(new Rect(900, 400, 1000, 500), VideoRenderUnitUtils.getAlignedRect(1000, 500, 100, 100, RIGHT_BOTTOM));
        assertEquals("no horizontal alignment: no width", 0,
                VideoRenderUnitUtils.getAlignedRect(1000, 500, 100, 100, 0x40000).width());
    }

    @Test
    public void aTooNarrowVideoIsEnlargedToTheMinimumSide() {
        // 60dp is 60 pixels at the default density.
        assertEquals(new Rect(440, 470, 560, 530), VideoRenderUnitUtils.getFitRectWithMinSize(1000, 1000, 30, 15));
        // 30x15 above and 30x120 here are both scaled so that the short side becomes 60: 30x15 by
        // 4 to 120x60 at (440,470), and 30x120 by 2 to 60x240 at (470,380).
        assertEquals(new Rect(470, 380, 530, 620), VideoRenderUnitUtils.getFitRectWithMinSize(1000, 1000, 30, 120));
        // 100x20 is not enlarged even though 20 is below 60, so in these cases a short height
        // alone does not lead to enlargement.
        assertEquals(new Rect(450, 490, 550, 510), VideoRenderUnitUtils.getFitRectWithMinSize(1000, 1000, 100, 20));
        // A size not reported yet is left as it is.
        assertEquals(new Rect(500, 500, 500, 500), VideoRenderUnitUtils.getFitRectWithMinSize(1000, 1000, 0, 0));
        // With height 0, the width of 30 is not enlarged either, only centered, from 485 to 515.
        assertEquals(new Rect(485, 500, 515, 500), VideoRenderUnitUtils.getFitRectWithMinSize(1000, 1000, 30, 0));
    }

    @Test
    public void avatarIsThePhoneIconThePictureOrThePlaceholder() throws Exception {
        ConfMgr conf = ConfMgr.getInstance();
        CmmUser user = new CmmUser();
        user.nodeId = 5;
        conf.userList.users.add(user);
        // No user in the list has node 6, so no bitmap is made.
        assertNull(VideoRenderUnitUtils.createAvatarBitmap(6, 100, 100));
        // Without avatarAllowed, the placeholder comes back at 96x96 for a 100x100 request.
        assertSize(96, 96, VideoRenderUnitUtils.createAvatarBitmap(5, 100, 100));

        conf.confStatusObj.avatarAllowed = true;
        user.localPicPath = picture(800, 600);
        // Once avatars are allowed, the 800x600 file is decoded at half size, 400x300, and is not
        // fitted to the 100x100 request.
        assertSize(400, 300, VideoRenderUnitUtils.createAvatarBitmap(5, 100, 100));
        // pureCallInUser takes precedence over the picture and gives a square icon of 50, the
        // smaller of 50 and 80.
        user.pureCallInUser = true;
        assertSize(50, 50, VideoRenderUnitUtils.createAvatarBitmap(5, 50, 80));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Writes a black PNG with desktop ImageIO to a temp file that is deleted when the JVM exits,
     * so the code under test reads a real file path.
     */
    private static String picture(int width, int height) throws Exception {
        File file = File.createTempFile("avatar", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }
}
