package us.zoom.androidlib.data;

/**
 * A screen element (activity or dialog fragment) that queued {@link us.zoom.androidlib.data.event.EventAction}s
 * run against once it is active.
 */
public interface IUIElement {
}
