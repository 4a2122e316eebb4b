/*
 * Each method compares the running SDK_INT with a version code, so it is true on that release and
 * every later one; for example isAtLeastO holds on Android 8 and above.
 */
package us.zoom.androidlib.utils;

import android.os.Build;

/**
 * Checks of the Android version the program runs on.
 */
public final class ZmOsUtils {
    private ZmOsUtils() {
    }

    /**
     * ZmNotificationUtils and ZmServiceUtils use these checks to guard APIs that first appear in
     * that release.
     */
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
