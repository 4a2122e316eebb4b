/*
 * Caches whether this app may draw overlay windows, seeded from Settings.canDrawOverlays and
 * updated by an AppOpsManager listener. Callers use the shared instance, call startWatching on
 * Android M or later before reading getOverlayAllowed, and call stopWatching to unregister; until
 * seeded the flag is false.
 */
package us.zoom.overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public final class OverlayPermissionWatcher {
    private static final OverlayPermissionWatcher instance = new OverlayPermissionWatcher();

    private boolean overlayAllowed;

    private AppOpsManager.OnOpChangedListener listener = null;

    private OverlayPermissionWatcher() {
    }

    public static OverlayPermissionWatcher getInstance() {
        return instance;
    }

    /**
     * @return true if the current OS version is Android 8.0 or 8.1
     */
    public static boolean isAffectedOsVersion() {
        // Example: SDK 26 or 27 gives true and SDK 28 gives false; the M check holds for both
        // affected levels.
        return ZmOsUtils.isAtLeastM()
                && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void startWatching(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return;
        } else {
            overlayAllowed = Settings.canDrawOverlays(context);
        }

        final String packageName = context.getPackageName();
        // With no package name there is nothing to filter callbacks on, so no listener is
        // registered, though the flag has already been seeded.
        if (ZmStringUtils.isEmptyOrNull(packageName)) {
            return;
        }

        listener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public final void onOpChanged(String op, String changedPackage) {
                if (packageName.equals(changedPackage)) {
                    if (AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(op)) {
                        // Each reported change for this app inverts the cached value instead of
                        // re-reading the setting, so it relies on the seed from startWatching.
                        overlayAllowed = !overlayAllowed;
                    }
                }
            }
        };

        appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, null, listener);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void stopWatching(Context context) {
        if (listener != null) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return;
            }
            appOps.stopWatchingMode(listener);
            // Clearing the field makes a repeated stopWatching a no-op.
            listener = null;
        }
    }

    public final boolean getOverlayAllowed() {
        return overlayAllowed;
    }
}
