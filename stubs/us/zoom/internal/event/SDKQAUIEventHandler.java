package us.zoom.internal.event;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native Q&amp;A-event bridge: whether it is listening is a plain field;
 * clearInstance drops the instance.
 */
public class SDKQAUIEventHandler {
    private static SDKQAUIEventHandler instance;

    public boolean initialized;

    @NonNull
    public static synchronized SDKQAUIEventHandler getInstance() {
        if (instance == null) {
            instance = new SDKQAUIEventHandler();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public void initialize() {
        initialized = true;
    }

    public void clear() {
        initialized = false;
    }
}
