/*
 * Follows an emoji package download through the system DownloadManager, keeping the download id in
 * preferences under "common_emoji_download_id" with -2 meaning none. getDownloadProcess gives a
 * one-off percentage, while startCheckDownloadProgress starts checkDownloadStatus on a Handler.
 * checkDownloadStatus runs again each second while the download is running, paused or pending, and
 * stops on success, failure, a missing row, a zero size or a query error. Success goes through
 * finishDownload, which passes the row's local URI to the shared parse handler, reports installed
 * or failed, and clears the stored id. Results reach listeners through CommonEmojiHelper's notify
 * methods.
 */
package com.belrozo.videobox.emoji;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.PreferenceUtil;

import java.io.File;

import us.zoom.androidlib.data.emoji.BaseEmojiParseHandler;
import us.zoom.androidlib.data.emoji.IDownloadEmojiHandler;
import us.zoom.androidlib.util.ZMLog;

public abstract class BaseEmojiDownloader implements IDownloadEmojiHandler {
    /**
     * Returned when there is no id, context or manager, when the query fails or finds no row, when
     * the download is pending or failed, or when the total size is zero.
     */
    public static final int UNKNOWN_PROGRESS = -1;
    public static final int COMPLETE_PROGRESS = 100;
    private static final String TAG = "BaseDownloadEmojiHandler";

    /**
     * Created with the looper of the thread that builds this object, so every progress check runs
     * on that thread.
     */
    @NonNull
    private Handler handler = new Handler();

    /**
     * One shared instance, so removeCallbacks can cancel any post that is still queued.
     */
    @NonNull
    private Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            checkDownloadStatus();
        }
    };

    @Override
    public void cancelInstallEmoji() {
        long downloadId = getDownloadId();
        // -2 means no download id is stored
        if (downloadId == -2L) {
            return;
        }

        // With no context this returns early and the stored id is kept.
        Context context = VideoBoxApplication.getGlobalContext();
        if (context == null) {
            return;
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm != null) {
            dm.remove(downloadId);
        }

        // Clearing the id also ends polling, since the next queued checkDownloadStatus sees -2 and
        // does not reschedule.
        clearDownloadId();
    }

    @Override
    public int getDownloadProcess() {
        long downloadId = getDownloadId();
        if (downloadId == -2L) {
            return UNKNOWN_PROGRESS;
        }

        Context context = VideoBoxApplication.getGlobalContext();
        if (context == null) {
            return UNKNOWN_PROGRESS;
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return UNKNOWN_PROGRESS;
        }

        // Worked value: 512 of 2048 bytes gives 51200 / 2048 = 25; the multiply comes first so
        // integer division does not truncate the result to 0.
        int currentProgress = UNKNOWN_PROGRESS;
        DownloadManager.Query q = null;
        Cursor c = null;
        try {
            q = new DownloadManager.Query();
            q.setFilterById(downloadId);
            c = dm.query(q);
        } catch (Exception e) {
            // A query exception yields -1, and no cursor is open at that point.
            return currentProgress;
        }

        // No row for the id, for example after a removal, leaves -1.
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_RUNNING:
                    long fileSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long fileDown = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    // A zero total leaves -1 rather than dividing by zero.
                    if (fileSize != 0) {
                        currentProgress = (int) (fileDown * 100 / fileSize);
                    }
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    currentProgress = COMPLETE_PROGRESS;
                    break;
                case DownloadManager.STATUS_FAILED:
                default:
                    break;
            }
        }

        if (c != null) {
            c.close();
        }

        return currentProgress;
    }

    @Override
    public void startCheckDownloadProgress() {
        // Removing before posting keeps repeated calls from queuing parallel polling chains.
        handler.removeCallbacks(progressChecker);
        handler.post(progressChecker);
    }

    @Override
    public void checkDownloadingPkg() {
        long downloadId = getDownloadId();
        if (downloadId == -2L) {
            return;
        }

        // Resumes a download that is already stored. 100 parses the file now, and anything else
        // restarts polling, which follows a pending download and drops a failed or missing one.
        int currentProgress = getDownloadProcess();
        if (currentProgress < 0) {
            startCheckDownloadProgress();
        } else if (currentProgress == COMPLETE_PROGRESS) {
            finishDownload(downloadId);
        } else {
            startCheckDownloadProgress();
        }
    }

    @Override
    public boolean startParseEmojiPackage() {
        BaseEmojiParseHandler parseHandler = CommonEmojiHelper.getInstance().parseHandler;
        // Parses a fixed "emojione.zip" in the app cache path, not the file from the download row,
        // and reads the config file only if that parse succeeds.
        String pkgFile = AppUtil.getCachePath() + File.separator + "emojione.zip";
        if (parseHandler.parseEmojiPackage(pkgFile)) {
            Context context = VideoBoxApplication.getGlobalContext();
            parseHandler.parseConfigFile(context);
            return true;
        }

        return false;
    }

    private void finishDownload(long downloadId) {
        // Cancels queued checks first, so no poll runs after the download is finished.
        handler.removeCallbacks(progressChecker);

        Context context = VideoBoxApplication.getGlobalContext();
        // A missing context or manager returns before clearDownloadId, so the id stays stored.
        if (context == null) {
            return;
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // The cursor is closed by parseDownloadedFile.
        Cursor cursor = dm.query(query);
        parseDownloadedFile(cursor);

        clearDownloadId();
    }

    private static void clearDownloadId() {
        PreferenceUtil.removeValue("common_emoji_download_id");
    }

    private void checkDownloadStatus() {
        long downloadId = getDownloadId();
        if (downloadId == -2L) {
            return;
        }

        Context context = VideoBoxApplication.getGlobalContext();
        if (context == null) {
            return;
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }

        boolean isScheduleNextChecker = true;
        DownloadManager.Query query = null;
        Cursor cursor = null;
        try {
            query = new DownloadManager.Query();
            // An array holding the single id filters the same way as the long overload.
            query.setFilterById(new long[]{downloadId});
            cursor = dm.query(query);
        } catch (Exception e) {
            // A query exception reports failure and stops polling, but keeps the stored id.
            CommonEmojiHelper.getInstance().notifyDownloadFailed();
            return;
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_RUNNING:
                        // Example: 300 of 1200 bytes reports 25.
                        long fileSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long fileDown = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        if (fileSize != 0) {
                            int progress = (int) (fileDown * 100 / fileSize);
                            CommonEmojiHelper.getInstance().notifyDownloadProgress(progress);
                        } else {
                            // A zero total counts as a failure, so the id is cleared and polling
                            // stops.
                            clearDownloadId();
                            CommonEmojiHelper.getInstance().notifyDownloadFailed();
                            ZMLog.e(TAG, "onDowloadChange fileSize is 0");
                            isScheduleNextChecker = false;
                        }
                        break;
                    // Nothing is reported while the download is pending; the check is scheduled
                    // again.
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // finishDownload already parses the file, notifies listeners and clears
                        // the id.
                        finishDownload(downloadId);
                        clearDownloadId();
                        isScheduleNextChecker = false;
                        break;
                    case DownloadManager.STATUS_FAILED:
                        CommonEmojiHelper.getInstance().notifyDownloadFailed();
                        clearDownloadId();
                        isScheduleNextChecker = false;
                        break;
                }
            } else {
                // A stored id with no matching row, for example one removed elsewhere, counts as a
                // failure.
                CommonEmojiHelper.getInstance().notifyDownloadFailed();
                clearDownloadId();
                isScheduleNextChecker = false;
            }

            // A null cursor skips this block and leaves the flag true, so polling goes on. A
            // status not listed in the switch does the same.
            cursor.close();
        }

        if (isScheduleNextChecker) {
            // Polls again after one second.
            handler.postDelayed(progressChecker, 1000);
        }
    }

    private static long getDownloadId() {
        // -2 is returned when nothing is stored.
        return PreferenceUtil.readLongValue("common_emoji_download_id", -2L);
    }

    private static void parseDownloadedFile(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        if (cursor.moveToFirst()) {
            int columnFilename = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            // The local URI string from the row goes unchanged to parseEmoji.
            String filePath = cursor.getString(columnFilename);
            BaseEmojiParseHandler parseHandler = CommonEmojiHelper.getInstance().parseHandler;
            boolean isOk = parseHandler.parseEmoji(filePath);

            if (isOk) {
                CommonEmojiHelper.getInstance().notifyInstalled();
            } else {
                CommonEmojiHelper.getInstance().notifyDownloadFailed();
            }
        } else {
            // An empty cursor counts as a failed download.
            CommonEmojiHelper.getInstance().notifyDownloadFailed();
        }

        // This closes the cursor that finishDownload opened.
        cursor.close();
    }
}
