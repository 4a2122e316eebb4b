/*
 * Wraps an ArrayList of listeners for registries that dispatch to them; add and remove edit the
 * live list, while dispatch walks a fresh copy.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of listeners, each held once. {@link #getAll()} hands out a copy, so a listener
 * may add or remove listeners while it is being called.
 */
public final class TypedListenerList<T> {
    @NonNull
    private final List<T> listeners = new ArrayList<>();

    public void add(@NonNull T listener) {
        // The check uses equals, so adding an equal listener again keeps it at its first position.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(@NonNull T listener) {
        listeners.remove(listener);
    }

    @NonNull
    public List<T> getAll() {
        return new ArrayList<>(listeners);
    }
}
