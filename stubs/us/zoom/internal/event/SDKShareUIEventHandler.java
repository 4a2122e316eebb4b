package us.zoom.internal.event;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native share-event bridge: whether it is listening is a plain field.
 */
public class SDKShareUIEventHandler {
    private static final SDKShareUIEventHandler INSTANCE = new SDKShareUIEventHandler();

    public boolean initialized;

    @NonNull
    public static SDKShareUIEventHandler getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void clear() {
        initialized = false;
    }
}
