/*
 * Abstract base for conference handlers that keeps a set of child handlers. Its lifecycle
 * callbacks are final no-ops, and shouldIntercept is final and always false.
 */
package com.belrozo.videobox.conference.handler;

import androidx.annotation.NonNull;

import java.util.HashSet;

public abstract class ConfHandlerBase implements ConfLifecycleObserver, ConfIntervalHandler {
    protected @NonNull HashSet<ConfChildHandler> children = new HashSet<>();

    @Override
    public final void onConfStarted() {

    }

    @Override
    public final void onConfEnded() {

    }

    @Override
    public final boolean shouldIntercept() {
        return false;
    }
}
