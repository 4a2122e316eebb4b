/*
 * getMimeType maps a file extension through Android's MimeTypeMap; it is package-private and
 * ZmFileUtils uses it to sort media-store entries. The other two methods query the package manager
 * and the media scanner.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Locale;

/**
 * MIME types of files and the apps that handle them.
 */
public final class ZmMimeTypeUtils {
    private ZmMimeTypeUtils() {
    }

    /** The MIME type that the file name's extension stands for, or "application/octet-stream". */
    @NonNull
    static String getMimeType(@NonNull String fileName) {
        // Only the text after the last dot is used, lower-cased with Locale.US, so "report.tar.GZ"
        // looks up "gz". A name with no dot skips the lookup, and a trailing dot gives an empty
        // extension; both end with the default type.
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "application/octet-stream" : type;
    }

    /** True when some installed activity answers the intent. */
    public static boolean hasActivityForIntent(@NonNull Context context, @NonNull Intent intent) {
        // The query runs with no flags; an empty list means no installed activity matches the
        // intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Has the media scanner add an image file that is already in the gallery folder. */
    public static void addImageToGallery(@NonNull Context context, @NonNull File file, @Nullable String mimeType) {
        // The scan runs asynchronously with no completion callback, so the file may not show in
        // the gallery yet when this returns; a null MIME type lets the scanner infer it from the
        // extension.
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()},
                new String[] {mimeType}, null);
    }
}
