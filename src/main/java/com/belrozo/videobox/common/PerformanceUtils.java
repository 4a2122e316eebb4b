/*
 * Judges a device capable from its core count and the system's low-RAM flag, and uses that result
 * to size the participant list page.
 */
package com.belrozo.videobox.common;

import android.app.ActivityManager;
import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Judges whether the device is strong enough for heavy scenes, and sizes work by it.
 */
public final class PerformanceUtils {
    /** Fewer cores than this count as weak processing power. */
    private static final int MIN_CORES = 4;

    private PerformanceUtils() {
    }

    /** At least four cores and not a low-RAM device. */
    public static boolean isPerformanceSufficient() {
        if (Runtime.getRuntime().availableProcessors() < MIN_CORES) {
            return false;
        }
        Context context = VideoBoxApplication.getGlobalContext();
        // Without a global context or an ActivityManager the RAM test cannot be made, so the
        // device is then counted as sufficient.
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null || !am.isLowRamDevice();
    }

    /** How many participants the list shows at once before paging the rest. */
    public static int getPlistPageSize() {
        // Example: 8 cores on a normal-RAM device gives 200; 2 cores, or a low-RAM device, gives
        // 100.
        return isPerformanceSufficient() ? 200 : 100;
    }
}
