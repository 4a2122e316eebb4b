/*
 * Unwraps a context until it reaches an activity and answers from that activity's lifecycle state.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

/**
 * Image loading checks.
 */
public final class ZmImageUtils {
    private ZmImageUtils() {
    }

    /**
     * False for a null context or one that wraps a finishing or destroyed activity, where an
     * image load would fail or outlive its screen.
     */
    public static boolean canLoadImage(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // Unwrapping through getBaseContext lets a themed or otherwise wrapped context still reach
        // its activity. A chain that ends without an activity, such as the application context,
        // counts as able to load.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }
}
