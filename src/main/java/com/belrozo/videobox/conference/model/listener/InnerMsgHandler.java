/*
 * Base ConfInnerMsgHandler that reaches its target of type V through a weak reference. Until a
 * subclass overrides handleInnerMsg, it returns false for every message.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.message.ConfInnerMsg;

import java.lang.ref.WeakReference;

public class InnerMsgHandler<V> implements ConfInnerMsgHandler {

    @Nullable
    protected WeakReference<V> mRef;

    public InnerMsgHandler(@NonNull V targetView) {
        mRef = new WeakReference<>(targetView);
    }

    /**
     * Clears the old reference first, so the previous target is no longer reachable through it.
     */
    public void setTarget(@NonNull V targetView) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(targetView);
    }

    @Override
    public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
        return false;
    }
}
