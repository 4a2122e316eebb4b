/*
 * Base activity that keeps an active flag and a static front-activity pointer in step with resume,
 * pause and destroy. It hands resume and pause on to its own EventTaskManager, so actions pushed
 * while it is paused run once it resumes. User interaction is forwarded to ZmActivityLifecycleMgr.
 */
package us.zoom.androidlib.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.EventTaskManager;

/**
 * The base activity: knows whether it is active (between resume and pause), which activity is
 * in front, and runs its queued event actions when it becomes active.
 */
public class ZMActivity extends FragmentActivity implements IUIElement {
    @Nullable
    private static ZMActivity frontActivity;

    @NonNull
    private final EventTaskManager eventTaskManager = new EventTaskManager();
    private boolean active;

    @Nullable
    public static ZMActivity getFrontActivity() {
        return frontActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Set on every resume and cleared only in onDestroy, so after a pause it still names this
        // activity until another one resumes.
        frontActivity = this;
        eventTaskManager.onActive(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        eventTaskManager.onInactive();
    }

    /** Reports each touch or key to the process-state hooks (ZmActivityLifecycleMgr). */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ZmActivityLifecycleMgr.getInstance().onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when no other activity has taken its place, so destroying an activity
        // behind the front one leaves the pointer alone.
        if (frontActivity == this) {
            frontActivity = null;
        }
    }

    public boolean isActive() {
        return active;
    }

    @Nullable
    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    @NonNull
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }
}
