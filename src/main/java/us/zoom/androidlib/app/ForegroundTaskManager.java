/*
 * A process-wide singleton that only logs the simple class name of each ZMActivity it is told has
 * come to the front; it holds no state.
 */
package us.zoom.androidlib.app;

import androidx.annotation.NonNull;

import us.zoom.androidlib.util.ZMLog;

/**
 * Told each time a ZMActivity settles in front. No foreground task is queued in this program, so
 * it only notes the activity.
 */
public final class ForegroundTaskManager {
    @NonNull
    private static final ForegroundTaskManager instance = new ForegroundTaskManager();

    private ForegroundTaskManager() {
    }

    @NonNull
    public static ForegroundTaskManager getInstance() {
        return instance;
    }

    public void onActivityMoveToFront(@NonNull ZMActivity activity) {
        ZMLog.i("ForegroundTaskManager", "onActivityMoveToFront %s", activity.getClass().getSimpleName());
    }
}
