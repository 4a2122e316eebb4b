package us.zoom.internal.helper;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native state helper: whether it is initialized is a plain field.
 */
public class SDKStateHelper {
    private static final SDKStateHelper INSTANCE = new SDKStateHelper();

    public boolean initialized;

    @NonNull
    public static SDKStateHelper getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void unInit() {
        initialized = false;
    }
}
