/*
 * Tests SmsImageSaver.saveImage, which finds a file by session and file id in the PBX message data
 * API, chooses its local copy or preview, inserts a MediaStore image row and copies the bytes into
 * it. It reports through the listener's onStart and onResult. The data API singleton is replaced
 * in setup and teardown, so each test sees only session "s1" holding file "f1". save blocks on a
 * latch that onResult counts down, because the result may arrive on another thread.
 */
package com.belrozo.videobox.view.sip.sms.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.PBXMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmsImageSaverTest {
    private final IPBXFile image = new IPBXFile();
    private Context context;

    @Before
    public void setUp() {
        context = VideoBoxApplication.getNonNullInstance();
        IPBXMessageSession session = new IPBXMessageSession();
        session.files.put("f1", image);
        PBXMessageManager.getInstance().messageDataAPI = new IPBXMessageDataAPI();
        PBXMessageManager.getMessageDataAPI().sessions.put("s1", session);
        // The tests treat type 3 as the one the saver accepts; the failure test switches to 7 to
        // make the early check fail.
        image.fileType = 3;
    }

    @After
    public void tearDown() {
        PBXMessageManager.getInstance().messageDataAPI = new IPBXMessageDataAPI();
    }

    private List<String> save(String fileId, boolean highQuality) throws InterruptedException {
        // Listener calls may come from another thread, so they are collected in a list that
        // tolerates concurrent writes.
        List<String> heard = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        SmsImageSaver.saveImage(context, "s1", fileId, highQuality, new SmsImageSaver.SaveResultListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onResult(boolean result) {
                heard.add("result " + result);
                done.countDown();
            }
        });
        // await returns false after five seconds without a result, so a missing onResult fails the
        // test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return heard;
    }

    @Test
    public void smsImageIsSavedToTheGalleryAndListenerHearsIt() throws Exception {
        File picture = new File(context.getFilesDir(), "photo.png");
        // Three known bytes, compared later with what reaches the gallery stream.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        image.fileDownloaded = true;
        image.localPath = picture.getPath();
        // The preview is missing, but the file is downloaded and its local copy exists, so a
        // high-quality save uses the local copy.
        image.previewPath = "/missing/preview.png";
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The stream registered for row 1 under the external images URI captures what the saver
        // writes into the inserted row.
        shadowOf(context.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        assertEquals(List.of("start", "result true"), save("f1", true));
        // The gallery row's display name is the local file's name.
        assertEquals("photo.png", shadowOf(context.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertArrayEquals(new byte[] {1, 2, 3}, gallery.toByteArray());
    }

    @Test
    public void failuresAreReportedToo() throws Exception {
        // The local copy is missing, so high quality takes the preview, which is missing as well.
        image.localPath = "/missing/photo.png";
        image.previewPath = "/missing/preview.png";
        assertEquals(List.of("start", "result false"), save("f1", true));
        // Checks that fail at once report without starting.
        assertEquals(List.of("result false"), save("nope", true));
        image.fileType = 7;
        assertEquals(List.of("result false"), save("f1", true));
        // None of the failures inserted a gallery row.
        assertTrue(shadowOf(context.getContentResolver()).getInsertStatements().isEmpty());
    }
}
