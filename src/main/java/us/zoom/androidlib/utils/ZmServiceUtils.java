/*
 * Chooses between startForegroundService and startService from the flag and the Android version;
 * the caller decides whether a refused start is thrown on or only logged.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import us.zoom.androidlib.util.ZMLog;

/**
 * Starts the program's services.
 */
public final class ZmServiceUtils {
    private static final String TAG = "ZmServiceUtils";

    private ZmServiceUtils() {
    }

    /**
     * Starts the service, as a foreground service from Android 8 on when {@code foreground} (the
     * service must then call startForeground). When the system refuses the start, the error is
     * thrown on if {@code throwOnError}, otherwise only logged.
     */
    public static void startService(@NonNull Context context, @NonNull Intent intent, boolean foreground,
            boolean throwOnError) {
        try {
            // Before Android 8 the flag has no effect and a plain start is used, since
            // startForegroundService does not exist there.
            if (foreground && ZmOsUtils.isAtLeastO()) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException | SecurityException e) {
            if (throwOnError) {
                throw e;
            }
            ZMLog.e(TAG, e, "startService failed: %s", intent);
        }
    }
}
