/*
 * Contract for fetching and installing the emoji package. It can start or cancel a download, poll
 * its progress, pick up a download from an earlier run, or install a package already on disk.
 */
package us.zoom.androidlib.data.emoji;

/**
 * Downloads and installs the emoji package.
 */
public interface IDownloadEmojiHandler {
    /** Starts downloading the package that the version JSON names. */
    void installEmoji(String versionInfo);

    void cancelInstallEmoji();

    /** -1 when unknown or failed, else 0..100. */
    int getDownloadProcess();

    void startCheckDownloadProgress();

    /** Resumes or finishes a download stored from an earlier run. */
    void checkDownloadingPkg();

    /** Installs a package already on disk; true when it parsed. */
    boolean startParseEmojiPackage();
}
