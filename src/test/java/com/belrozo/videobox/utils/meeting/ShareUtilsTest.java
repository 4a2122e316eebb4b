/*
 * Checks two ShareUtils paths against the ConfMgr singleton, which is registered in ConfInstMgr
 * under key 1 before each test. setSharingTitle fills an inflated share title bar from the user
 * list and confContext. It names the sharer and, when the watermark flag is on, also the local
 * user, over a different background. shareBitmap rotates and shrinks a camera picture according to
 * ZMCameraMgr.basePoint and videoObj.mcVideoAction, writes it as a JPEG into the public data path
 * and starts sharing through shareObj. reset clears both the engine and the static base point so
 * that no test sees another test's state.
 */
package com.belrozo.videobox.utils.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final ConfMgr conf = ConfMgr.getInstance();

    @Before
    public void registerEngine() {
        ConfInstMgr.getInstance().putInstance(1, conf);
    }

    @After
    public void reset() {
        ConfMgr.clearInstance();
        ZMCameraMgr.basePoint.set(0, 0);
    }

    @Test
    public void shareTitleBarNamesTheSharerAndMeForTheWatermark() {
        ConfActivityNormal activity = screens.open().get();
        conf.userList.users.add(user(7, "Bob"));
        conf.userList.myself = user(1, "Ann");
        View bar = LayoutInflater.from(activity).inflate(R.layout.zm_share_title_bar, null);
        // The 1 matches the key registered in registerEngine and 7 is Bob's node id, so the title
        // names Bob; with the watermark flag still false, the own-name view stays hidden.
        ShareUtils.setSharingTitle(activity, 1, 7, bar);
        assertEquals("Bob is sharing", ((TextView) bar.findViewById(R.id.txtSharingTitle)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.txtMyScreenName).getVisibility());
        assertEquals(activity.getColor(R.color.zm_sharing_title_bg), ((ColorDrawable) bar.getBackground()).getColor());

        // Turning the flag on and calling again on the same bar shows the local user's screen name
        // and switches to the half background.
        conf.confContext.needShowPresenterNameToWaterMark = true;
        ShareUtils.setSharingTitle(activity, 1, 7, bar);
        TextView myName = bar.findViewById(R.id.txtMyScreenName);
        assertEquals(View.VISIBLE, myName.getVisibility());
        assertEquals("Ann", myName.getText().toString());
        assertEquals(activity.getColor(R.color.zm_sharing_title_half_bg), ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void sharedCameraPictureIsRotatedScaledWrittenAsJpegAndShared() throws Exception {
        ZMCameraMgr.basePoint.set(1000, 1000);
        conf.videoObj.mcVideoAction = 1;
        Bitmap picture = Bitmap.createBitmap(4000, 2000, Bitmap.Config.ARGB_8888);
        // With mcVideoAction 1 the 4000x2000 picture is rotated, and its area is brought to that
        // of the 1000x1000 base point: 1,000,000 pixels at 2:1 gives about 1414x707, which becomes
        // 707x1414 after rotation.
        ShareUtils.shareBitmap(picture, 1000000, 0);
        File file = new File(ZmFileUtils.getPublicDataPath(VideoBoxApplication.getNonNullInstance()), "123.jpeg");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the encoded format and not
        // just the file extension.
        assertEquals("JPEG", (byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap shared = BitmapFactory.decodeFile(file.getPath());
        assertEquals("rotated by 90 degrees, area cut to the base point's", 707, shared.getWidth());
        assertEquals(1414, shared.getHeight());
        // On this path the input bitmap is recycled after the scaled copy is made, so a caller
        // can't reuse it.
        assertTrue(picture.isRecycled());
        assertEquals(List.of("startShare"), conf.shareObj.calls);

        conf.videoObj.mcVideoAction = 0;
        Bitmap small = Bitmap.createBitmap(1100, 1100, Bitmap.Config.ARGB_8888);
        // 1100 is within 1.3 times the base point's 1000 side and mcVideoAction 0 keeps it
        // upright, so the bitmap is not recycled and is written at its own 1100 width over the
        // same 123.jpeg.
        ShareUtils.shareBitmap(small, 1000000, 0);
        assertFalse("up to 1.3 times the side and upright: shared as it is", small.isRecycled());
        assertEquals(1100, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    private static CmmUser user(long nodeId, String name) {
        CmmUser user = new CmmUser();
        user.nodeId = nodeId;
        user.screenName = name;
        return user;
    }
}
