/*
 * A registry contract: callers add an ActivityListener to start hearing the activity's life and
 * remove that same instance to stop.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.listener.ActivityListener;

/**
 * Where listeners register for the life of an activity.
 */
public interface ConfViewLifeCycleNode {
    void addConfViewLifeCycle(@NonNull ActivityListener listener);

    void removeConfViewLifeCycle(@NonNull ActivityListener listener);
}
