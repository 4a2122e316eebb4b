/*
 * Streams a local file into a content Uri in 8 KB chunks, reports success as a boolean and logs
 * any failure through ZMLog.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import us.zoom.androidlib.util.ZMLog;

/**
 * Copies file contents.
 */
public final class ZmFileIOUtils {
    private static final String TAG = "ZmFileIOUtils";

    private ZmFileIOUtils() {
    }

    /** Writes the whole file into the content Uri; false when either side cannot be opened or written. */
    public static boolean copyFileToUri(@NonNull Context context, @NonNull File file, @NonNull Uri uri) {
        // Both streams are opened in try-with-resources, so they are closed on every path,
        // including the early return when the resolver gives no stream.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop; a file of zero bytes
            // writes nothing yet returns true.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            ZMLog.e(TAG, e, "copyFileToUri failed: %s -> %s", file, uri);
            return false;
        }
    }
}
