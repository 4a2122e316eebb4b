package us.zoom.internal;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native module manager: whether it is initialized is a plain field.
 */
public class SDKModuleManager {
    private static final SDKModuleManager INSTANCE = new SDKModuleManager();

    public boolean initialized;

    @NonNull
    public static SDKModuleManager getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void unInit() {
        initialized = false;
    }
}
