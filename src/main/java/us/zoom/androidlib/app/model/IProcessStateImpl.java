/*
 * Callback set on ZmActivityLifecycleMgr; its methods receive the process's moves to front and
 * background, each resumed activity, and forwarded user interaction.
 */
package us.zoom.androidlib.app.model;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * What a process does when it comes to the front, goes to the background, has an activity
 * settled in front, or sees the user touch the screen. ZmActivityLifecycleMgr calls it.
 */
public interface IProcessStateImpl {
    void onProcessMoveToFront(@NonNull Activity activity);

    void onProcessMoveToBackground(@NonNull Activity activity);

    void notifyMoveToFrontInStable(@NonNull Activity activity);

    void onUserInteraction();
}
