/*
 * Base class for conference child handlers. It stores an optional parent handler given at
 * construction. Both lifecycle callbacks are final no-ops, so subclasses cannot change how they
 * react to a conference starting or ending.
 */
package com.belrozo.videobox.conference.handler;

import androidx.annotation.Nullable;

public abstract class ConfChildHandler implements ConfLifecycleObserver {
    private final @Nullable
    ConfHandlerBase parent;

    public ConfChildHandler(@Nullable ConfHandlerBase parent) {
        this.parent = parent;
    }

    private boolean hasNoParent() { return parent == null; }

    @Override
    public final void onConfStarted() {

    }

    @Override
    public final void onConfEnded() {

    }
}
