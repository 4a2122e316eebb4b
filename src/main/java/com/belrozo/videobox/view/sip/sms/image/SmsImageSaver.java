/*
 * Copies an SMS image attachment into the device gallery on a background thread and reports the
 * outcome through SaveResultListener. On the calling thread, the context, ids, message data API,
 * session, file and image type are checked, and any failure calls onResult(false) without onStart.
 * A source path is then chosen, onStart is called, and a worker thread performs the copy. On
 * Android Q and later, it inserts a MediaStore entry and copies the bytes through its URI. On
 * older versions, it copies the file into the gallery directory with file channels and registers
 * it there, so async results arrive on the worker thread.
 */
package com.belrozo.videobox.view.sip.sms.image;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.PBXMessageManager;
import com.belrozo.videobox.util.BitmapSaver;
import com.belrozo.videobox.util.FileTypeHelper;
import com.belrozo.videobox.view.sip.sms.PBXFileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmFileIOUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public class SmsImageSaver {
    private static final String LOG_TAG = "a";

    /**
     * Asynchronously saves the image of the given file of a session to the gallery.
     */
    public static void saveImage(Context context, String sessionId, String fileId,
            boolean highQuality,
            SaveResultListener listener) {
        // The listener must be non-null, since every early exit calls it directly.
        if (context == null) {
            listener.onResult(false);
            return;
        }
        if (ZmStringUtils.isEmptyOrNull(sessionId) || ZmStringUtils.isEmptyOrNull(fileId)) {
            listener.onResult(false);
            return;
        }
        PBXMessageManager.getInstance();
        final IPBXMessageDataAPI messageDataAPI = PBXMessageManager.getMessageDataAPI();
        if (messageDataAPI == null) {
            listener.onResult(false);
            return;
        }
        final IPBXMessageSession session = messageDataAPI.getSessionById(sessionId);
        if (session == null) {
            listener.onResult(false);
            return;
        }
        final IPBXFile file = session.getFileById(fileId);
        if (file == null) {
            listener.onResult(false);
            return;
        }
        PBXFileItem smsImage = PBXFileItem.fromPBXFile(file);
        if (smsImage == null || !FileTypeHelper.isImage(smsImage.getFileType())) {
            listener.onResult(false);
            return;
        }
        String imagePath;
        // Example: highQuality with a downloaded file whose local copy exists uses the local path;
        // if the file is downloaded but missing locally, or not downloaded, the preview path is
        // used. When highQuality is false, the local path is always used, even if it was never
        // downloaded.
        if (highQuality) {
            if (!smsImage.isFileDownloaded()) {
                imagePath = smsImage.getPreviewPath();
            } else {
                if (BitmapSaver.fileExists(smsImage.getLocalPath())) {
                    imagePath = smsImage.getLocalPath();
                } else {
                    imagePath = smsImage.getPreviewPath();
                }
            }
        } else {
            imagePath = smsImage.getLocalPath();
        }
        final String imagePathF = imagePath;
        Thread thread = new Thread("SaveImage") {
            @Override
            public void run() {
                // Existence is checked only on the worker thread, so a missing path is reported as
                // false after onStart has already fired.
                if (!BitmapSaver.fileExists(imagePathF)) {
                    reportResult(false);
                    return;
                }
                File file = new File(imagePathF);
                if (ZmOsUtils.isAtLeastQ()) {
                    // This branch uses the application-wide context instead of the caller's
                    // context captured in the closure.
                    Context context = VideoBoxApplication.getGlobalContext();
                    if (context == null) {
                        reportResult(false);
                        return;
                    }
                    if (!saveToGallery(context, file)) {
                        reportResult(false);
                        return;
                    }
                } else {
                    File galleryFile = BitmapSaver.getGalleryDir();
                    if (galleryFile == null) {
                        reportResult(false);
                        return;
                    }
                    String newPath = galleryFile.getPath() + File.separator + file.getName();
                    File newFile = new File(newPath);
                    // A non-empty file with the same name already in the gallery counts as success
                    // and is not overwritten, even if its content differs.
                    if (newFile.exists() && newFile.length() > 0) {
                        reportResult(true);
                        return;
                    }
                    // The pre-Q path uses the caller's context captured from saveImage for the
                    // gallery registration.
                    if (!saveToGallery(context, file, newFile, newPath)) {
                        reportResult(false);
                        return;
                    }
                }
                reportResult(true);
            }

            private void reportResult(boolean result) {
                listener.onResult(result);
            }

            // Two steps are needed: the MediaStore insert yields the target URI, and the copy then
            // fills it; either step failing returns false.
            private boolean saveToGallery(@NonNull Context context, @NonNull File file) {
                Uri fileUri = ZmFileUtils.insertFileIntoMediaStore(context, file);
                if (fileUri == null) {
                    return false;
                }
                if (!ZmFileIOUtils.copyFileToUri(context, file, fileUri)) {
                    ZMLog.d(LOG_TAG, "saveToGallery, copyFileToUri failure");
                    return false;
                }
                return true;
            }

            private boolean saveToGallery(@NonNull Context context, @NonNull File sourceFile,
                    @NonNull File newFile, String newPath) {
                // Try-with-resources closes both channels and streams even when the transfer
                // throws.
                try (FileInputStream input = new FileInputStream(sourceFile);
                     FileChannel inChannel = input.getChannel();
                     FileOutputStream output = new FileOutputStream(newFile);
                     FileChannel outChannel = output.getChannel()) {
                    // Success requires more than zero bytes moved, so an empty source file returns
                    // false and is not added to the gallery.
                    if (outChannel.transferFrom(inChannel, 0, inChannel.size()) > 0) {
                        ZmMimeTypeUtils.addImageToGallery(context, newFile, BitmapSaver.getMimeType(newPath));
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    ZMLog.d(LOG_TAG, "saveToGallery, copyFileToUri failure");
                    return false;
                }
            }
        };
        // onStart is called before the thread starts, so it always precedes any onResult reported
        // from the worker.
        listener.onStart();
        thread.start();
    }

    public interface SaveResultListener {
        void onStart();

        void onResult(boolean result);
    }
}
