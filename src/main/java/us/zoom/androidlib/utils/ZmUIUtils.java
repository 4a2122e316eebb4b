/*
 * Static helpers for screen sizes, dp and sp conversion, orientation and device-class checks,
 * finding a view's activity, filtering repeated clicks and releasing a proximity wake lock. Each
 * helper reads the context's resources or system services on every call and keeps no result. The
 * only shared state is the click-time map and the wake-lock field, both static and used by every
 * caller.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Screen sizes, unit conversion and small view helpers.
 */
public final class ZmUIUtils {
    /** Clicks on one view closer together than this are repeats. */
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    /**
     * The keys are weak, so a view that is gone elsewhere can be collected and its entry dropped.
     * Only the latest click time per view is kept.
     */
    @NonNull
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();
    /** The screen-off-by-proximity lock held during a phone-style call, if any. */
    @Nullable
    private static PowerManager.WakeLock proximityWakeLock;

    private ZmUIUtils() {
    }

    public static int dip2px(@NonNull Context context, float dip) {
        // applyDimension multiplies by the display density, and rounding gives the nearest pixel:
        // at density 2.625, 8dp is 21 px and 1dp becomes 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(@NonNull Context context, float sp) {
        // Like dip2px, but the scaled density also includes the user's font size setting, so large
        // text gives more pixels for the same sp.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getDisplayWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width times height of the display in pixels. */
    public static int getDisplayArea(@NonNull Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels * dm.heightPixels;
    }

    /** The size of the default display, or null when the context has no window manager. */
    @Nullable
    public static Point getDisplayInfo(@NonNull Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();
        if (display == null) {
            return null;
        }
        Point pt = new Point();
        display.getSize(pt);
        return pt;
    }

    public static boolean isPortraitMode(@NonNull Context context) {
        // Anything that is not landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A handset: the smallest screen width is under 600dp. */
    public static boolean isPhone(@NonNull Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** The activity that the view's context wraps, or null. */
    @Nullable
    public static Activity getActivityFromView(@Nullable View view) {
        Context context = view == null ? null : view.getContext();
        // Walks down the wrapper chain, such as a theme wrapper around the activity, until an
        // Activity is found. A base context that is not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when the view was clicked less than 500 ms before; records this click either way. */
    public static boolean isFastClick(@NonNull View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.put(view, now);
        // The gap is measured from the previous click, not the first one: clicks at 1000, 1300 and
        // 1900 ms give false, true (300 < 500) and false (600).
        return last != null && now - last < FAST_CLICK_INTERVAL_MS;
    }

    /** Releases the proximity screen-off lock if one is held. */
    public static void stopProximityScreenOffWakeLock() {
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            proximityWakeLock.release();
        }
        // Cleared even when the lock was not held, so a second call does nothing.
        proximityWakeLock = null;
    }
}
