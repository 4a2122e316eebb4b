/*
 * Both checks lower-case Build.MANUFACTURER and test whether it starts with any name in a list, so
 * a maker reported as "SAMSUNG" matches "samsung".
 */
package us.zoom.androidlib.utils;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Lists of devices that need their own handling, matched on the build's manufacturer.
 */
public final class ZmDeviceWhitelistUtils {
    /** Makers of head-worn AR displays, which have no touch screen and show no meeting number. */
    private static final String[] AR_HEADSET_MAKERS = {"realwear", "vuzix", "epson"};
    /** Makers whose phones get the ringer switched to vibrate while a call rings (Android 9 on). */
    private static final String[] RINGER_MODE_MAKERS = {"samsung"};

    private ZmDeviceWhitelistUtils() {
    }

    public static boolean isARHeadset() {
        return isMaker(AR_HEADSET_MAKERS);
    }

    public static boolean isInRingerModeWhiteList() {
        return isMaker(RINGER_MODE_MAKERS);
    }

    private static boolean isMaker(@NonNull String[] makers) {
        // A null manufacturer becomes a string that starts with none of the listed names.
        // Locale.US keeps the lower-casing the same whatever the device language is.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String m : makers) {
            if (maker.startsWith(m)) {
                return true;
            }
        }
        return false;
    }
}
