/*
 * Central singleton that owns the emoji parser, the frequently-used store and the package download
 * state, choosing implementations by whether the process is the conference app. getInstance builds
 * the object, then parses the installed emoji config and loads the stored frequent emoji; outside
 * the conference process the download handler is checked and initialized first. In the conference
 * process, install and cancel requests are forwarded by broadcast to the other process. The other
 * process broadcasts progress back, and the conference process caches it in downloadProgress.
 * toEmojiSpannable marks known emoji sequences with CommonEmojiSpan, and scaleEmoji and
 * isEmojiOnly build on that result.
 */
package com.belrozo.videobox.emoji;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.params.IntParam;
import com.belrozo.videobox.emoji.frequent.ConfFrequentEmojiStore;
import com.belrozo.videobox.emoji.preference.PrefFrequentEmojiStore;
import com.belrozo.videobox.emoji.preference.PtDownloadEmojiHandler;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.EmojiSpanHelper;

import java.util.HashSet;
import java.util.Map;

import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.data.emoji.EmojiPackageInstallListener;
import us.zoom.androidlib.data.emoji.IDownloadEmojiHandler;
import us.zoom.androidlib.data.emoji.IEmojiRecentHandler;
import us.zoom.androidlib.data.emoji.MatchEmojiBean;
import us.zoom.androidlib.data.emoji.ZMEmojiSpannableStringBuilder;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

public final class CommonEmojiHelper {
    private static final String TAG = "CommonEmojiHelper";
    private static CommonEmojiHelper instance;
    @NonNull
    private HashSet<EmojiPackageInstallListener> listeners = new HashSet<>();
    @NonNull
    final EmojiParseHandler parseHandler;
    @NonNull
    final IEmojiRecentHandler recentHandler;
    @Nullable
    private final IDownloadEmojiHandler downloadHandler;
    /**
     * Read by getDownloadProgress only in the conference process; the other process asks its
     * download handler instead.
     */
    private int downloadProgress = BaseEmojiDownloader.UNKNOWN_PROGRESS;

    /**
     * Only picks the implementations: the conference process gets no downloader and a
     * conference-backed recent store, the other process a preference-backed store and a download
     * handler. Parsing and loading happen afterwards in getInstance.
     */
    private CommonEmojiHelper() {
        boolean isConf = VideoBoxApplication.getNonNullInstance().isConfApp();
        parseHandler = new EmojiParseHandler();
        ZMLog.d(TAG, "new CommonEmojiHelper start isConf=%b", isConf);
        if (isConf){
            downloadHandler = null;
            recentHandler = new ConfFrequentEmojiStore();
        }else {
            downloadHandler = new PtDownloadEmojiHandler();
            recentHandler = new PrefFrequentEmojiStore();
        }
        ZMLog.d(TAG, "new CommonEmojiHelper end isConf=%b", isConf);
    }

    /**
     * Synchronized lazy creation. The setup steps run after instance is assigned, so code they
     * reach that calls getInstance again, such as RecentEmojiHandler resolving keys through the
     * parse handler, gets this same object back instead of building a second one.
     */
    public synchronized static CommonEmojiHelper getInstance() {
        if (instance == null) {
            instance = new CommonEmojiHelper();
            boolean isConf = VideoBoxApplication.getNonNullInstance().isConfApp();
            ZMLog.d(TAG, "new CommonEmojiHelper start isConf=%b", isConf);
            if (!isConf) {
                // The instanceof test also rules out null, since the constructor sets
                // downloadHandler to null only in the conference process.
                if (instance.downloadHandler instanceof PtDownloadEmojiHandler) {
                    instance.downloadHandler.checkDownloadingPkg();
                    instance.parseHandler.parseConfigFile(VideoBoxApplication.getGlobalContext());
                    PtDownloadEmojiHandler downloadEmojiHandler = (PtDownloadEmojiHandler) instance.downloadHandler;
                    downloadEmojiHandler.initialize();
                }
            } else {
                // Nothing is downloaded here; if a package is already on disk, notifyInstalled
                // builds the conference emoji subset and caches the progress as complete. No
                // listeners can be registered yet on a just-created instance.
                instance.parseHandler.parseConfigFile(VideoBoxApplication.getGlobalContext());
                if (instance.parseHandler.isEmojiInstalled()) {
                    instance.notifyInstalled();
                }
            }
            // Runs after parsing because turning stored keys into emoji goes through the parse
            // handler's lookup, which needs the parsed package.
            instance.recentHandler.getFrequentUsedEmoji();
        }
        return instance;
    }

    /**
     * Repeats the first-time setup from getInstance on this instance: parse the config, initialize
     * the downloader outside the conference process, then load frequent emoji.
     */
    private void initHandlers() {
        boolean isConf = VideoBoxApplication.getNonNullInstance().isConfApp();
        ZMLog.d(TAG, "new CommonEmojiHelper start isConf=%b", isConf);
        if (!isConf) {
            if (downloadHandler instanceof PtDownloadEmojiHandler) {
                downloadHandler.checkDownloadingPkg();
                parseHandler.parseConfigFile(VideoBoxApplication.getGlobalContext());
                PtDownloadEmojiHandler downloadEmojiHandler = (PtDownloadEmojiHandler) downloadHandler;
                downloadEmojiHandler.initialize();
            }
        } else {
            parseHandler.parseConfigFile(VideoBoxApplication.getGlobalContext());
            if (parseHandler.isEmojiInstalled()) {
                notifyInstalled();
            }
        }
        recentHandler.getFrequentUsedEmoji();
    }

    public final void addListener(@Nullable EmojiPackageInstallListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(@NonNull EmojiPackageInstallListener listener) {
        listeners.remove(listener);
    }

    /**
     * Local listeners hear the value first. In a non-SDK PT app process it is then broadcast to
     * the conference process as an IntParam; in any other process it is only cached for
     * getDownloadProgress.
     */
    public final void notifyDownloadProgress(int progess) {
        for (EmojiPackageInstallListener listener : listeners) {
            listener.onEmojiPkgDownload(progess);
        }
        if (!VideoBoxApplication.isSDKMode() && VideoBoxApplication.getNonNullInstance().isPTApp()) {
            ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                    new IpcData<>(21, new IntParam(progess)));
        } else {
            downloadProgress =progess;
        }
    }

    /**
     * In SDK mode or the conference process the conference subset is built before listeners run,
     * so a listener reading getCategories already sees the filtered categories. Completion is then
     * reported with COMPLETE_PROGRESS along the same broadcast-or-cache path as
     * notifyDownloadProgress.
     */
    public final void notifyInstalled() {
        if (VideoBoxApplication.isSDKMode() || VideoBoxApplication.getNonNullInstance().isConfApp()) {
            parseHandler.initConfEmojiSet();
        }
        for (EmojiPackageInstallListener listener : listeners) {
            listener.onEmojiPkgInstalled();
        }
        if (!VideoBoxApplication.isSDKMode() && VideoBoxApplication.getNonNullInstance().isPTApp()) {
            ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                    new IpcData<>(21, new IntParam(BaseEmojiDownloader.COMPLETE_PROGRESS)));
        } else {
            downloadProgress = BaseEmojiDownloader.COMPLETE_PROGRESS;
        }

    }

    /**
     * Same path as notifyDownloadProgress, with the progress reset to UNKNOWN_PROGRESS.
     */
    public final void notifyDownloadFailed() {
        for (EmojiPackageInstallListener listener : listeners) {
            listener.onEmojiPkgDownloadFailed();
        }
        if (!VideoBoxApplication.isSDKMode() && VideoBoxApplication.getNonNullInstance().isPTApp()) {
            ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                    new IpcData<>(21, new IntParam(BaseEmojiDownloader.UNKNOWN_PROGRESS)));
        } else {
            downloadProgress = BaseEmojiDownloader.UNKNOWN_PROGRESS;
        }
    }

    @NonNull
    public final EmojiParseHandler getParseHandler() {
        return parseHandler;
    }

    @NonNull
    public final IEmojiRecentHandler getRecentHandler() {
        return recentHandler;
    }

    /**
     * The conference process does not download; it asks the other process by broadcast and
     * returns. Otherwise the version JSON comes from ZoomMessenger when available, else from
     * PTApp, and an empty value reports a download failure to listeners instead of starting a
     * download.
     */
    public final void installEmoji() {
        if (VideoBoxApplication.getNonNullInstance().isConfApp()) {
            ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                    new IpcData<>(20, null));
            return;
        }

        String versionInfo;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            versionInfo = zoomMessenger.emojiVersionGetJsonStr();
        } else {
            versionInfo = PTApp.getInstance().getEmojiVersion();
        }
        if (!ZmStringUtils.isEmptyOrNull(versionInfo)) {
            ZMLog.d(TAG, "installEmoji versionInfo=%s", versionInfo);
            if (downloadHandler != null) {
                downloadHandler.installEmoji(versionInfo);
            }
        } else {
            ZMLog.d(TAG, "installEmoji versionInfo is null");
            this.notifyDownloadFailed();
        }
    }

    /**
     * Returns null for empty input. Unless force is set, an existing builder is reused and its
     * spans are resized in place, so the caller's object changes; force rebuilds the spans from
     * the text.
     */
    @Nullable
    public final CharSequence scaleEmoji(float scale, CharSequence charSequence, boolean force) {
        if (TextUtils.isEmpty(charSequence)) {
            return null;
        }
        // Emoji are drawn 25% larger than the given scale, truncated to int: scale 40 gives 50,
        // scale 15 gives 18 (from 18.75).
        int emojiSize = (int) (scale * 1.25f);
        ZMEmojiSpannableStringBuilder buffer;
        if (!force && isEmojiBuilder(charSequence)) {
            buffer = (ZMEmojiSpannableStringBuilder) charSequence;
        } else {
            buffer = toEmojiSpannable(charSequence);
        }
        if (buffer == null) {
            return null;
        }
        // Only EmojiScaleSpan carries a size; CommonEmojiSpan only switches the typeface.
        EmojiSpanHelper.EmojiScaleSpan[] spans = buffer.getSpans(0, buffer.length(), EmojiSpanHelper.EmojiScaleSpan.class);
        if (spans != null) {
            for (EmojiSpanHelper.EmojiScaleSpan span : spans) {
                span.setSize(emojiSize, emojiSize);
            }
        }
        return buffer;
    }

    /**
     * True only if every character lies inside some CommonEmojiSpan or EmojiScaleSpan; two emoji
     * followed by a space gives false because the space is uncovered. Empty input or a null
     * conversion gives false.
     */
    public final boolean isEmojiOnly(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return false;
        }
        ZMEmojiSpannableStringBuilder buffer;
        if (isEmojiBuilder(charSequence)) {
            buffer = (ZMEmojiSpannableStringBuilder) charSequence;
        } else {
            buffer = toEmojiSpannable(charSequence);
        }
        if (buffer == null) {
            return false;
        }
        // One flag per character; span ends never exceed the text length, so the indexes stay in
        // range.
        boolean[] flags = new boolean[buffer.length()];
        SpannableString spanned = new SpannableString(buffer);
        CommonEmojiSpan[] spans = spanned.getSpans(0, spanned.length(), CommonEmojiSpan.class);
        if (spans != null) {
            for (CommonEmojiSpan span : spans) {
                int endPos = spanned.getSpanEnd(span);
                int startPos = spanned.getSpanStart(span);
                while (startPos < endPos) {
                    flags[startPos++] = true;
                }
            }
        }

        EmojiSpanHelper.EmojiScaleSpan[] scaleSpans = spanned.getSpans(0, spanned.length(), EmojiSpanHelper.EmojiScaleSpan.class);
        if (spans != null) {
            for (EmojiSpanHelper.EmojiScaleSpan span : scaleSpans) {
                int endPos = spanned.getSpanEnd(span);
                int startPos = spanned.getSpanStart(span);
                while (startPos < endPos) {
                    flags[startPos++] = true;
                }
            }
        }
        for (boolean flag : flags) {
            if (!flag) {
                return false;
            }
        }

        return true;
    }


    private static boolean isEmojiBuilder(CharSequence cs) {
        return cs instanceof ZMEmojiSpannableStringBuilder;
    }

    /**
     * With null or empty input, or no emoji typeface loaded, the CommonEmojiSpan pass is skipped
     * and only EmojiSpanHelper's spans are applied. Otherwise each position is looked up by its
     * first char, and a greedy longest match picks the span.
     */
    @Nullable
    public final ZMEmojiSpannableStringBuilder toEmojiSpannable(@Nullable CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0
                || parseHandler.getEmojiTypeFace() == null) {
            return EmojiSpanHelper.getInstance().applyEmojiSpans(charSequence);
        }
        ZMEmojiSpannableStringBuilder buffer = new ZMEmojiSpannableStringBuilder(charSequence);
        // CommonEmojiSpans already present are removed first, so repeated conversion does not
        // stack spans over stale ranges.
        CommonEmojiSpan[] emojiSpans = buffer.getSpans(0, charSequence.length(), CommonEmojiSpan.class);
        if (emojiSpans != null) {
            for (CommonEmojiSpan span : emojiSpans) {
                buffer.removeSpan(span);
            }
        }
        Map<Character, MatchEmojiBean> unicodes = parseHandler.getMatchedEmojiOneUnicodes();
        for (int i = 0; i < charSequence.length(); i++) {
            char first = charSequence.charAt(i);
            MatchEmojiBean matchedEmoji = unicodes.get(first);
            if (matchedEmoji != null) {
                int maxLength = matchedEmoji.getEmojiMaxLength();
                // Candidates never run past the end: with a max length of 4 and 3 chars left,
                // lengths 3, 2 and 1 are tried.
                int length = Math.min(maxLength, charSequence.length() - i);
                // Try the longest candidate first, then shorter ones
                while (length > 0) {
                    int endIndex = i + length;
                    String key = charSequence.subSequence(i, endIndex).toString();
                    CommonEmoji emoji = matchedEmoji.getEmojis().get(key);
                    if (emoji != null) {
                        buffer.setSpan(new CommonEmojiSpan(),
                                i, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Together with the loop's own increment this skips the matched text: a
                        // 2-char match at i=5 resumes scanning at 7.
                        i += (length - 1);
                        break;
                    }
                    length--;
                }
            }
        }
        return EmojiSpanHelper.getInstance().applyEmojiSpans(buffer);
    }

    /**
     * The conference process broadcasts the cancel and resets its cached progress at once;
     * elsewhere the download handler cancels directly.
     */
    public final void cancelInstall() {
        if (VideoBoxApplication.getNonNullInstance().isConfApp()) {
            ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                    new IpcData<>(22, null));
            this.downloadProgress = BaseEmojiDownloader.UNKNOWN_PROGRESS;
        } else if (downloadHandler != null) {
            downloadHandler.cancelInstallEmoji();
        }
    }

    /**
     * The conference process reports the cached broadcast value; other processes ask the download
     * handler, falling back to UNKNOWN_PROGRESS when there is none.
     */
    public final int getDownloadProgress() {
        if (VideoBoxApplication.getNonNullInstance().isConfApp()) {
            return this.downloadProgress;
        } else if (downloadHandler != null) {
            return downloadHandler.getDownloadProcess();
        }
        return BaseEmojiDownloader.UNKNOWN_PROGRESS;
    }
}
