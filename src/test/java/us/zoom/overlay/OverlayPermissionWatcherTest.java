/*
 * Checks that the OverlayPermissionWatcher singleton follows this app's SYSTEM_ALERT_WINDOW app-op
 * through Robolectric's ShadowAppOpsManager. Only the overlay op for this uid and package changes
 * the watcher's answer. After stopWatching, the watcher no longer picks up changes.
 */
package us.zoom.overlay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;

/** The app starts the watcher when it is created. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionWatcherTest {
    @Test
    public void watcherFollowsTheAppsOverlayAppOp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // The watcher is the already running singleton; the test never starts it.
        OverlayPermissionWatcher watcher = OverlayPermissionWatcher.getInstance();
        String overlay = AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW;
        int uid = Process.myUid();
        assertFalse(watcher.getOverlayAllowed());

        appOps.setMode(overlay, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // No looper idle is needed between setMode and the read, so the new mode is seen at once.
        assertTrue(watcher.getOverlayAllowed());
        // The same op for another package and another op for this package both leave the answer at
        // allowed.
        appOps.setMode(overlay, uid, "other.app", AppOpsManager.MODE_ALLOWED);
        appOps.setMode(AppOpsManager.OPSTR_CAMERA, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertTrue(watcher.getOverlayAllowed());
        appOps.setMode(overlay, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertFalse(watcher.getOverlayAllowed());

        // Once stopped, the watcher keeps its last value: setting MODE_ALLOWED again still reads
        // as not allowed, so it does not query the mode on every call.
        watcher.stopWatching(app);
        appOps.setMode(overlay, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertFalse(watcher.getOverlayAllowed());
    }
}
