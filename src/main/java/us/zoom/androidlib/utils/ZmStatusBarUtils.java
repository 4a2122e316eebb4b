/*
 * Looks the status bar height up by name among the framework's dimension resources.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * The system status bar.
 */
public final class ZmStatusBarUtils {
    private ZmStatusBarUtils() {
    }

    /** The height of the status bar in pixels, from the system's dimension; 0 when it has none. */
    public static int getStatusBarHeight(@NonNull Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the check skips a lookup that
        // would throw.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
