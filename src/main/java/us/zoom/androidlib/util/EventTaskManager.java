/*
 * Holds a pending list in arrival order and the currently active element. pushLater runs an action
 * at once when an element is active; otherwise it queues the action, first removing earlier
 * pending actions of the same nonempty name. onActive drains the queue in order, and onInactive
 * stops further immediate runs.
 */
package us.zoom.androidlib.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;

/**
 * Runs an action at once while its element is active, otherwise keeps it until the element is
 * active again. A named action replaces a pending one of the same name.
 */
public class EventTaskManager {
    @NonNull
    private final List<EventAction> pending = new ArrayList<>();
    @Nullable
    private IUIElement activeElement;

    public void push(@NonNull String name, @NonNull EventAction action) {
        pushLater(name, action);
    }

    public void pushLater(@NonNull EventAction action) {
        pushLater(action.getName(), action);
    }

    public void pushLater(@NonNull String name, @NonNull EventAction action) {
        if (activeElement != null) {
            action.run(activeElement);
            return;
        }
        if (!name.isEmpty()) {
            // Walks backwards so that removing an entry does not skip the next one; empty names
            // never replace anything.
            for (int i = pending.size() - 1; i >= 0; i--) {
                if (name.equals(pending.get(i).getName())) {
                    pending.remove(i);
                }
            }
        }
        pending.add(action);
    }

    /** The element became active: runs what waited, in order. */
    public void onActive(@NonNull IUIElement element) {
        activeElement = element;
        // Checked on each round because an action may make the element inactive, which leaves the
        // remaining actions queued.
        while (activeElement != null && !pending.isEmpty()) {
            pending.remove(0).run(element);
        }
    }

    public void onInactive() {
        activeElement = null;
    }
}
