/*
 * Base ActivityListener that holds its target of type V through a weak reference and leaves every
 * activity callback empty for subclasses to fill. A weak reference does not keep the target alive,
 * so code reading mRef must allow get() to return null.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMActivity;

public class ActivityLifecycleHandler<V> implements ActivityListener {

    @Nullable
    protected WeakReference<V> mRef;

    public ActivityLifecycleHandler(@NonNull V targetView) {
        mRef = new WeakReference<>(targetView);
    }

    /**
     * Clears the old reference before replacing it, so the previous target is no longer reachable
     * through it.
     */
    public void setTarget(@NonNull V targetView) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(targetView);
    }

    @Override
    public void onActivityCreate(@NonNull ZMActivity activity) {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityResume() {
    }
}
