package us.zoom.androidlib.util;

/**
 * Marker for the listeners kept in a {@link us.zoom.androidlib.data.ListenerList}.
 */
public interface IListener {
}
