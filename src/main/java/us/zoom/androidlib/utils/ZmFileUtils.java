/*
 * getPublicDataPath and isReadablePath work on plain file paths, while insertFileIntoMediaStore
 * works through the content resolver on Android 10 and later. The media-store entry's collection
 * and folder follow from the MIME type that ZmMimeTypeUtils derives from the file name. Copying
 * the bytes is left to the caller, for example ZmFileIOUtils.copyFileToUri with the returned Uri.
 */
package us.zoom.androidlib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.File;

import us.zoom.androidlib.util.ZMLog;

/**
 * File paths of the program and entries in the shared media store.
 */
public final class ZmFileUtils {
    private static final String TAG = "ZmFileUtils";

    private ZmFileUtils() {
    }

    /**
     * The program's data folder on shared storage (its external files folder), created when
     * missing; the internal files folder when no shared storage is mounted.
     */
    @NonNull
    public static String getPublicDataPath(@NonNull Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; falling back to the
        // internal folder keeps the result non-null.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // A folder that cannot be created is only logged and its path is still returned, so writes
        // to it may fail later.
        if (!dir.exists() && !dir.mkdirs()) {
            ZMLog.w(TAG, "getPublicDataPath: cannot create %s", dir);
        }
        return dir.getAbsolutePath();
    }

    /** True for a path of an existing file that this process may read. */
    public static boolean isReadablePath(@Nullable String path) {
        if (ZmStringUtils.isEmptyOrNull(path)) {
            return false;
        }
        File file = new File(path);
        // isFile is false for a folder, so the path of a readable directory still gives false.
        return file.isFile() && file.canRead();
    }

    /**
     * Creates an empty media-store entry named after the file, in Pictures for an image, in Movies
     * for a video and in Download otherwise. The caller copies the bytes into the returned Uri;
     * null when the entry cannot be created.
     */
    @RequiresApi(29)
    @Nullable
    public static Uri insertFileIntoMediaStore(@NonNull Context context, @NonNull File file) {
        String mimeType = ZmMimeTypeUtils.getMimeType(file.getName());
        Uri collection;
        String folder;
        // Example: "clip.MP4" maps to video/mp4 and goes to Movies; a name with an unknown
        // extension, or none, gets application/octet-stream and goes to Download.
        if (mimeType.startsWith("image/")) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            folder = Environment.DIRECTORY_PICTURES;
        } else if (mimeType.startsWith("video/")) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            folder = Environment.DIRECTORY_MOVIES;
        } else {
            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            folder = Environment.DIRECTORY_DOWNLOADS;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH puts the entry in that top-level folder of shared storage; the column
        // exists only from API 29, which the annotation requires.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        try {
            // insert may also return null when the provider does not create the entry, and that
            // null reaches the caller as it is.
            return context.getContentResolver().insert(collection, values);
        } catch (RuntimeException e) {
            ZMLog.e(TAG, e, "insertFileIntoMediaStore failed: %s", file);
            return null;
        }
    }
}
