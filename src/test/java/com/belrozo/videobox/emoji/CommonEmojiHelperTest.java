/*
 * Tests the CommonEmojiHelper singleton, which downloads and installs an emoji package through the
 * Android DownloadManager, turns text into emoji spans and keeps a list of recent emoji. The
 * helper reads the package URL and version from the messenger's emojiVersionJson, enqueues a
 * download, stores its id in the common_emoji_download_id preference and polls the download on the
 * main looper. Tests move the shadow download request through its states, and write a zip to its
 * destination to stand for a finished download. The test class is itself the install listener and
 * records every callback in heard. Clearing the private singleton field acts like a new process
 * start, which lets tests check what a fresh helper does with a download left over from before.
 */
package com.belrozo.videobox.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.EmojiSpanHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import us.zoom.androidlib.data.emoji.EmojiPackageInstallListener;

@RunWith(RobolectricTestRunner.class)
public class CommonEmojiHelperTest implements EmojiPackageInstallListener {
    /**
     * One category labelled People with two emoji, the second of which has a single skin-tone
     * variant. 🚀 is not in the package, so tests use it as an emoji the package lacks.
     */
    private static final String CONFIG = "[{\"name\":\"people\",\"label\":\"People\",\"emojis\":["
            + "{\"output\":\"😀\",\"shortName\":\":grinning:\"},"
            + "{\"output\":\"👍\",\"shortName\":\":thumbsup:\",\"diversity\":[{\"output\":\"👍🏽\"}]}]}]";
    /**
     * This messenger is put into PTApp so that the JSON a test sets here reaches the helper.
     */
    private final ZoomMessenger messenger = new ZoomMessenger();
    private final List<String> heard = new ArrayList<>();

    @Before
    @After
    public void resetHelper() throws Exception {
        // This runs before and after each test, and also mid-test to act as a restart. Nulling the
        // field makes the next getInstance build a fresh helper, and the messenger is put back
        // each time.
        Field instance = CommonEmojiHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PTApp.getInstance().zoomMessenger = messenger;
    }

    @After
    public void resetMessenger() {
        // Installs a fresh messenger so that one test's version JSON cannot reach another test.
        PTApp.getInstance().zoomMessenger = new ZoomMessenger();
    }

    @Override
    public void onEmojiPkgDownload(int progress) {
        heard.add("progress " + progress);
    }

    @Override
    public void onEmojiPkgInstalled() {
        heard.add("installed");
    }

    @Override
    public void onEmojiPkgDownloadFailed() {
        heard.add("failed");
    }

    private static CommonEmojiHelper helper() {
        return CommonEmojiHelper.getInstance();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ShadowDownloadManager.ShadowRequest download() {
        Context context = VideoBoxApplication.getNonNullInstance();
        DownloadManager.Request request = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(PreferenceUtil.readLongValue("common_emoji_download_id", -2));
        return shadowOf(request);
    }

    /** Puts a package with this config (for null, a file that is no zip) where the download went. */
    private static void finishDownload(String config) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (config != null) {
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("emoji.json"));
                zip.write(config.getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("emoji.ttf"));
                // The package holds the config under emoji.json and a 16-byte emoji.ttf entry; no
                // test reads the font bytes back.
                zip.write(new byte[16]);
            }
        }
        File file = new File(download().getDestination().getPath());
        // The destination directory may not exist yet, so it is created before the file is
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config == null ? new byte[] {1, 2, 3} : bytes.toByteArray());
        // Marking the request successful is what the helper's next poll, or a fresh helper's
        // start, picks up.
        download().setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    private static String spanned(Spanned text, Class<?> kind) {
        StringJoiner covered = new StringJoiner(" ");
        for (Object span : text.getSpans(0, text.length(), kind)) {
            // Each span adds the text it covers, and the pieces are joined by single spaces.
            covered.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        return covered.toString();
    }

    private void install() throws Exception {
        messenger.emojiVersionJson = "{\"url\":\"https://cdn.example/emoji.zip\",\"version\":\"7\"}";
        helper().addListener(this);
        helper().installEmoji();
        // 1000 of 4000 bytes gives 25. idle(0) runs the poll that is already posted, so both the
        // listener and getDownloadProgress see it.
        download().setStatus(DownloadManager.STATUS_RUNNING);
        download().setTotalSize(4000);
        download().setBytesSoFar(1000);
        idle(0);
        assertEquals(25, helper().getDownloadProgress());
        finishDownload(CONFIG);
        // A second of looper time lets polling see the successful status, unpack the zip and
        // report installed.
        idle(1000);
    }

    @Test
    public void finishedDownloadInstallsAndListenersHearProgressAndSuccess() throws Exception {
        install();
        assertEquals(List.of("progress 25", "installed"), heard);
        assertTrue(helper().getParseHandler().isEmojiInstalled());
        assertEquals("People", helper().getParseHandler().getEmojiCategories().get(0).getLabel());
        assertEquals("7", PreferenceUtil.readStringValue("common_emoji_version", null));
        // After the install, no download is in progress, which the helper reports as -1.
        assertEquals(-1, helper().getDownloadProgress());
    }

    @Test
    public void failedDownloadsAreReported() throws Exception {
        helper().addListener(this);
        // The first failure comes from installing before any version JSON is set. The next one
        // comes from JSON with no url, and the third from a started download that is reported as
        // failed.
        helper().installEmoji();
        messenger.emojiVersionJson = "{\"version\":\"7\"}";
        helper().installEmoji();
        messenger.emojiVersionJson = "{\"url\":\"https://cdn.example/emoji.zip\",\"version\":\"7\"}";
        helper().installEmoji();
        download().setStatus(DownloadManager.STATUS_FAILED);
        idle(0);
        // A finished download that is no emoji package fails too.
        helper().installEmoji();
        // This gives the fourth "failed": the downloaded file is not a zip.
        finishDownload(null);
        idle(0);
        // A cancelled download is removed and forgotten.
        helper().installEmoji();
        // Cancelling reports nothing to listeners; it drops the stored id, so the preference falls
        // back to -2.
        helper().cancelInstall();
        assertEquals(-1, helper().getDownloadProgress());
        assertEquals(List.of("failed", "failed", "failed", "failed"), heard);
        assertFalse(helper().getParseHandler().isEmojiInstalled());
        assertEquals(-2, PreferenceUtil.readLongValue("common_emoji_download_id", -2));
    }

    @Test
    public void downloadFinishedWhileAwayInstallsAtNextStart() throws Exception {
        messenger.emojiVersionJson = "{\"url\":\"https://cdn.example/emoji.zip\",\"version\":\"8\"}";
        helper().installEmoji();
        finishDownload(CONFIG);
        // The download finished while no helper existed. The fresh helper installs it at start,
        // with no looper time needed, and saves version 8.
        resetHelper();
        assertTrue(helper().getParseHandler().isEmojiInstalled());
        assertEquals("8", PreferenceUtil.readStringValue("common_emoji_version", null));
    }

    @Test
    public void downloadStillPendingAtNextStartIsFollowedAndInstalled() throws Exception {
        messenger.emojiVersionJson = "{\"url\":\"https://cdn.example/emoji.zip\",\"version\":\"9\"}";
        helper().installEmoji();
        download().setStatus(DownloadManager.STATUS_PENDING);
        // The process ends: its polling ends with it.
        Field polling = BaseEmojiDownloader.class.getDeclaredField("handler");
        polling.setAccessible(true);
        Field downloader = CommonEmojiHelper.class.getDeclaredField("downloadHandler");
        downloader.setAccessible(true);
        ((Handler) polling.get(downloader.get(helper()))).removeCallbacksAndMessages(null);
        resetHelper();
        // The listener is added after the restart, yet it still hears installed once the resumed
        // polling finds the finished download.
        helper().addListener(this);
        finishDownload(CONFIG);
        idle(1000);
        assertEquals(List.of("installed"), heard);
        assertEquals("9", PreferenceUtil.readStringValue("common_emoji_version", null));
    }

    @Test
    public void badDownloadKeepsTheInstalledPackageAtNextStart() throws Exception {
        install();
        messenger.emojiVersionJson = "{\"url\":\"https://cdn.example/emoji.zip\",\"version\":\"8\"}";
        // The version 8 download turns out not to be a zip, so it fails. After the restart,
        // version 7 and its People category are still installed.
        helper().installEmoji();
        finishDownload(null);
        idle(1000);
        assertEquals(List.of("progress 25", "installed", "failed"), heard);
        resetHelper();
        assertTrue(helper().getParseHandler().isEmojiInstalled());
        assertEquals("People", helper().getParseHandler().getEmojiCategories().get(0).getLabel());
        assertEquals("7", PreferenceUtil.readStringValue("common_emoji_version", null));
    }

    @Test
    public void textWithEmojiGetsEmojiSpans() throws Exception {
        install();
        // 😀 and the skin-tone 👍🏽 each get one CommonEmojiSpan over the whole sequence, while the
        // letters and 🚀 get none.
        Spanned text = helper().toEmojiSpannable("a😀b👍🏽c🚀");
        assertEquals("😀 👍🏽", spanned(text, CommonEmojiSpan.class));
        // An emoji outside the package is left to the system font, at the scaled size.
        Spanned scaled = (Spanned) helper().scaleEmoji(40, text, false);
        assertEquals("🚀", spanned(scaled, EmojiSpanHelper.EmojiScaleSpan.class));
        TextPaint paint = new TextPaint();
        scaled.getSpans(0, scaled.length(), EmojiSpanHelper.EmojiScaleSpan.class)[0].updateMeasureState(paint);
        assertEquals(50f, paint.getTextSize(), 0f);
        // Emoji only holds when every character is an emoji, including 🚀, which the package lacks;
        // a single space makes it false.
        assertTrue(helper().isEmojiOnly("😀👍🚀"));
        assertFalse(helper().isEmojiOnly("😀 👍"));
    }

    @Test
    public void recentEmojiKeepFifteenMostRecentFirst() throws Exception {
        install();
        // Adding k0 to k16 and then 😀 keeps the 15 newest, so k0 to k2 drop off and the list runs
        // from 😀 to k3. Re-adding k10 moves it to the front without a duplicate, which gives k10,
        // 😀, k16, k15 and so on, ending at k3.
        for (int i = 0; i < 17; i++) {
            helper().getRecentHandler().addFrequentUsedEmoji("k" + i, false);
        }
        helper().getRecentHandler().addFrequentUsedEmoji("😀", false);
        helper().getRecentHandler().addFrequentUsedEmoji("k10", false);
        List<String> keys = helper().getRecentHandler().getFrequentUsedEmojiKeys();
        assertEquals(15, keys.size());
        assertEquals(List.of("k10", "😀", "k16", "k15"), keys.subList(0, 4));
        assertEquals("k3", keys.get(14));
        // The panel's first category lists the recent emoji the package knows, then blanks.
        resetHelper();
        assertEquals("Frequently used", helper().getParseHandler().getEmojiCategories().get(0).getName());
        assertEquals("😀", helper().getParseHandler().getEmojiCategories().get(0).getEmojis().get(0).getOutput());
    }

    @Test
    public void aSharedPickIsNotTakenBackByTheProcessThatSentIt() {
        // A is added with the shared flag and B without it. After the looper runs, A must not come
        // back ahead of B, so the order stays B, then A.
        helper().getRecentHandler().addFrequentUsedEmoji("A", true);
        helper().getRecentHandler().addFrequentUsedEmoji("B", false);
        idle(0);
        assertEquals(List.of("B", "A"), helper().getRecentHandler().getFrequentUsedEmojiKeys());
    }
}
