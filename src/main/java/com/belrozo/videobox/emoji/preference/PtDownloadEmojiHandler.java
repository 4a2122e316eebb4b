/*
 * Starts the emoji package download from a JSON version string, and on any failure reports the
 * download as failed instead. Parsing, then the url and DownloadManager checks, then queuing the
 * request, saving its id and version, and finally progress checking run in that order. initialize
 * only starts parsing of a package on disk when none is installed.
 */
package com.belrozo.videobox.emoji.preference;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.emoji.BaseEmojiDownloader;
import com.belrozo.videobox.emoji.CommonEmojiHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import us.zoom.androidlib.util.ZMLog;

/**
 * The PT process's emoji package download. The version JSON ({"url": .., "version": ..}) names
 * the package; it is downloaded with the system DownloadManager into the app's external files,
 * and the download id and the pending version are kept in preferences until it is installed.
 */
public final class PtDownloadEmojiHandler extends BaseEmojiDownloader {
    private static final String TAG = "PtDownloadEmojiHandler";

    /** Installs a package already on disk when none is installed yet. */
    public void initialize() {
        if (!CommonEmojiHelper.getInstance().getParseHandler().isEmojiInstalled()) {
            startParseEmojiPackage();
        }
    }

    @Override
    public void installEmoji(@Nullable String versionInfo) {
        String url = null;
        String version = null;
        // Malformed text, or a value that is not an object, throws a RuntimeException here. It is
        // logged and leaves url null, so the method ends in the failure branch below.
        try {
            JsonObject json = JsonParser.parseString(versionInfo).getAsJsonObject();
            url = json.has("url") ? json.get("url").getAsString() : null;
            // A missing version is allowed and stays null; only the url is required.
            version = json.has("version") ? json.get("version").getAsString() : null;
        } catch (RuntimeException e) {
            ZMLog.e(TAG, "bad emoji version info", e);
        }
        Context context = VideoBoxApplication.getGlobalContext();
        DownloadManager dm = context == null ? null : (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // An empty url, no global context or no DownloadManager ends here with
        // notifyDownloadFailed, and nothing is cancelled or saved.
        if (url == null || url.isEmpty() || dm == null) {
            CommonEmojiHelper.getInstance().notifyDownloadFailed();
            return;
        }
        // Runs before enqueue, while the preferences still hold the previous download id and
        // pending version.
        cancelInstallEmoji();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalFilesDir(context, null, "emojione.zip");
        // enqueue returns the id of this download. It is saved together with the version before
        // startCheckDownloadProgress runs.
        PreferenceUtil.saveLongValue("common_emoji_download_id", dm.enqueue(request));
        PreferenceUtil.saveStringValue("common_emoji_peding_version", version);
        startCheckDownloadProgress();
    }
}
