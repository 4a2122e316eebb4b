/*
 * Holds small stateless image-file helpers: writing a JPEG, checking whether plain paths and file:
 * URIs exist, finding the public pictures directory, and guessing a MIME type from the file
 * extension.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import us.zoom.androidlib.util.ZMLog;

/**
 * Writes bitmaps to files and answers small questions about image files and the gallery.
 */
public final class BitmapSaver {
    private static final String TAG = "BitmapSaver";

    private BitmapSaver() {
    }

    /** Writes the bitmap as a JPEG of this quality (0-100); false when it cannot be written. */
    public static boolean saveBitmap(@NonNull Bitmap bitmap, @NonNull String path, int quality) {
        // The stream closes on every path. A missing folder or failed write throws an IOException,
        // which is logged and reported as false; compress itself can also return false.
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            ZMLog.e(TAG, e, "saveBitmap %s", path);
            return false;
        }
    }

    public static boolean fileExists(@Nullable String path) {
        return path != null && new File(path).isFile();
    }

    /** A path (or file: URI) of a file that exists on this device. */
    public static boolean isLocalFile(@Nullable String path) {
        return path != null && fileExists(path.startsWith("file://") ? path.substring(7) : path);
    }

    /** The shared pictures directory, made when missing; null when there is none. */
    @Nullable
    public static File getGalleryDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs only when the directory is absent, and if it fails the method returns null.
        return dir != null && (dir.isDirectory() || dir.mkdirs()) ? dir : null;
    }

    /** The MIME type its extension gives the file, "image/jpeg" when it gives none. */
    @NonNull
    public static String getMimeType(@NonNull String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = ext == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        return type == null ? "image/jpeg" : type;
    }
}
