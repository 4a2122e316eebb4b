/*
 * Counts started activities in one process-wide instance. The first start while not in front fires
 * onProcessMoveToFront, and the count falling to zero fires onProcessMoveToBackground. Every
 * resume calls notifyMoveToFrontInStable. All calls go to the single IProcessStateImpl set here,
 * and are skipped while none is set.
 */
package us.zoom.androidlib.app.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity lifecycle callbacks of the whole app, turned into process-state hooks: the process
 * comes to the front when its first activity starts, goes to the background when its last one
 * stops (not for a configuration change), and an activity is settled in front once resumed.
 * ZMActivity reports user interaction here.
 */
public final class ZmActivityLifecycleMgr implements Application.ActivityLifecycleCallbacks {
    @NonNull
    private static final ZmActivityLifecycleMgr instance = new ZmActivityLifecycleMgr();
    @Nullable
    private IProcessStateImpl processStateImpl;
    /**
     * Activities started and not yet stopped; never below zero.
     */
    private int startedCount;
    /**
     * Guards both hooks so each fires once per transition, not once for every activity.
     */
    private boolean inFront;

    private ZmActivityLifecycleMgr() {
    }

    @NonNull
    public static ZmActivityLifecycleMgr getInstance() {
        return instance;
    }

    public void setProcessStateImpl(@Nullable IProcessStateImpl impl) {
        processStateImpl = impl;
    }

    public void onUserInteraction() {
        if (processStateImpl != null) {
            processStateImpl.onUserInteraction();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (!inFront) {
            inFront = true;
            if (processStateImpl != null) {
                processStateImpl.onProcessMoveToFront(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (processStateImpl != null) {
            processStateImpl.notifyMoveToFrontInStable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Clamped at zero so an unmatched stop cannot make the count negative.
        startedCount = Math.max(0, startedCount - 1);
        // A stop during a configuration change keeps inFront, so the recreated activity's start
        // does not fire a second move to front. Example: a lone activity rotates and the count
        // goes from 1 to 0 with no background call; the new instance then starts, the count is 1,
        // and inFront is already true.
        if (startedCount == 0 && inFront && !activity.isChangingConfigurations()) {
            inFront = false;
            if (processStateImpl != null) {
                processStateImpl.onProcessMoveToBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
