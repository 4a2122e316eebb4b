/*
 * Base polling listener that holds its target of type V weakly and gives every polling callback an
 * empty body, so a subclass overrides only the callbacks it needs.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.poll.PollingUI;

import java.lang.ref.WeakReference;

public class PollingHandler<V> implements PollingUI.IPollingUIListener {

    @Nullable
    protected WeakReference<V> mRef;

    public PollingHandler(@NonNull V targetView) {
        mRef = new WeakReference<>(targetView);
    }

    /**
     * Unlike the other listener bases, this method is final, so subclasses cannot change how the
     * target is swapped. It clears the old reference first.
     */
    public final void setTarget(@NonNull V targetView) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(targetView);
    }

    @Override
    public void onPollingDocReceived() {
    }

    @Override
    public void onPollingStatusChanged(int docStatus, String docId) {
    }

    @Override
    public void onPollingResultUpdated(String docId) {
    }

    @Override
    public void onPollingActionResult(int result, String lastError,
                                      int resultMask) {
    }
}
