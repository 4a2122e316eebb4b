/*
 * Each check answers false for a null context. Otherwise it asks the package manager for a system
 * feature or, for tablets, the UI mode service and the screen configuration.
 */
package us.zoom.androidlib.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

/**
 * What kind of device the program runs on and which hardware it has.
 */
public final class ZmDeviceUtils {
    private ZmDeviceUtils() {
    }

    /** True when the device can place phone calls. */
    public static boolean isFeatureTelephonySupported(@Nullable Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isTouchScreenSupported(@Nullable Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** A television, or a screen whose smallest width is at least 600dp. */
    public static boolean isTabletOrTV(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // The television test comes first. Otherwise a phone whose smallest width is 411dp is not
        // a tablet, and a device reporting 600dp or more is one in either orientation.
        return (ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
