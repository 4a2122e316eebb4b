/*
 * Callbacks for the emoji package's download progress, its successful install, and a failed
 * download.
 */
package us.zoom.androidlib.data.emoji;

/**
 * Told how the emoji package install goes.
 */
public interface EmojiPackageInstallListener {
    /** Download progress, 0..100. */
    void onEmojiPkgDownload(int progress);

    void onEmojiPkgInstalled();

    void onEmojiPkgDownloadFailed();
}
