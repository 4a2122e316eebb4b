/*
 * Base of queued UI work. An optional name, empty by default, lets EventTaskManager replace a
 * waiting action of the same name, and run receives the element that became active.
 */
package us.zoom.androidlib.data.event;

import androidx.annotation.NonNull;

import us.zoom.androidlib.data.IUIElement;

/**
 * A piece of UI work that waits in an {@link us.zoom.androidlib.util.EventTaskManager} until its
 * element is active, then runs with that element.
 */
public abstract class EventAction {
    @NonNull
    private final String name;

    public EventAction() {
        this("");
    }

    public EventAction(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public abstract void run(@NonNull IUIElement element);
}
