package us.zoom.internal.event;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native interpretation-event bridge: whether it is listening is a plain field.
 */
public class SDKInterpretationUIEventHandler {
    private static final SDKInterpretationUIEventHandler INSTANCE = new SDKInterpretationUIEventHandler();

    public boolean initialized;

    @NonNull
    public static SDKInterpretationUIEventHandler getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void clear() {
        initialized = false;
    }
}
