/*
 * Reads the current interruption filter from NotificationManager, which exists from Android 6 (M);
 * before that, or with a null context or no service, Do Not Disturb counts as off.
 */
package us.zoom.androidlib.utils;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The system's notification state.
 */
public final class ZmNotificationUtils {
    private ZmNotificationUtils() {
    }

    /** True while Do Not Disturb filters interruptions. */
    public static boolean isInDnDMode(@Nullable Context context) {
        if (context == null || !ZmOsUtils.isAtLeastM()) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return false;
        }
        int filter = nm.getCurrentInterruptionFilter();
        // ALL means nothing is filtered and UNKNOWN means the filter cannot be read, so only the
        // other filters, such as PRIORITY, NONE and ALARMS, count as Do Not Disturb.
        return filter != NotificationManager.INTERRUPTION_FILTER_ALL
                && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }
}
