package us.zoom.internal.event;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native breakout-room-event bridge: whether it is listening is a plain field.
 */
public class SDKBOUIEventHandler {
    private static final SDKBOUIEventHandler INSTANCE = new SDKBOUIEventHandler();

    public boolean initialized;

    @NonNull
    public static SDKBOUIEventHandler getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void clear() {
        initialized = false;
    }
}
