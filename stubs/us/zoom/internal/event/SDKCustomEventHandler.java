package us.zoom.internal.event;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native custom-event bridge: whether it is listening is a plain field.
 */
public class SDKCustomEventHandler {
    private static final SDKCustomEventHandler INSTANCE = new SDKCustomEventHandler();

    public boolean initialized;

    @NonNull
    public static SDKCustomEventHandler getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void clear() {
        initialized = false;
    }
}
