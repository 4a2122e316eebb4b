/*
 * Loads a local image file into an ImageView through the ImageLoader singleton. It checks that a
 * cached copy appears as a file, the view receives a drawable, and an index named imgcache is
 * saved. It then checks that after the in-memory map is dropped and init() runs again, the same
 * cached path comes back. Loading and saving finish later than the calls that start them, so each
 * check waits through await.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Base64 image bytes that the test writes to a file as the source picture.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Rule public final MeetingScreens screens = new MeetingScreens();

    /**
     * Polls up to 300 rounds. Each round advances the main looper by 100 ms of virtual time, then
     * sleeps 10 ms of real time for work on other threads. That is at most about 30 s of looper
     * time and 3 s of sleep, after which the final assertion fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadedImageIsCachedAndItsPathKeptAcrossRestart() throws Exception {
        ConfActivityNormal activity = screens.open().get();
        File picture = new File(activity.getFilesDir(), "sticker.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        ImageView view = new ImageView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(40, 40));
        shadowOf(Looper.getMainLooper()).idle();
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(view, picture.getPath());
        await(() -> loader.getCachedPath(picture.getPath()) != null);
        String cached = loader.getCachedPath(picture.getPath());
        assertTrue(new File(cached).isFile());
        assertNotNull(view.getDrawable());
        // The index file is checked separately because its write is not ordered with the cached
        // path becoming visible.
        File saved = activity.getFileStreamPath("imgcache");
        await(saved::isFile);

        // Dropping cacheMap and calling init stands for a process restart; the lookup succeeds
        // only once init has read the saved index back.
        loader.cacheMap = null;
        loader.init();
        await(() -> loader.getCachedPath(picture.getPath()) != null);
        assertEquals(cached, loader.getCachedPath(picture.getPath()));
    }
}
