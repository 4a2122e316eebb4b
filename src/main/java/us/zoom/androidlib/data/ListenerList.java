/*
 * Every method is synchronized on this instance. Null adds are ignored, and the same listener may
 * be added twice; remove drops only its first entry.
 */
package us.zoom.androidlib.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * An ordered list of listeners. {@link #getAll()} hands out a copy, so a listener may add or
 * remove listeners while it is being called.
 */
public class ListenerList {
    @NonNull
    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(@Nullable IListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(@Nullable IListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    /** The listeners in the order they were added, as an array of their own. */
    @NonNull
    public synchronized IListener[] getAll() {
        // Returns a fresh array each time, so iteration needs no lock and does not see later
        // changes.
        return listeners.toArray(new IListener[0]);
    }
}
