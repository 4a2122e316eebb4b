/*
 * Compares the calling thread's looper with the main looper; a thread with no looper gets null and
 * so counts as not the main thread.
 */
package us.zoom.androidlib.utils;

import android.os.Looper;

/**
 * Facts about the running program.
 */
public final class ZmAppUtils {
    private ZmAppUtils() {
    }

    /** True on the main (UI) thread. */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
