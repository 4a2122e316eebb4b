package us.zoom.internal.event;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native conference-event bridge: whether it is listening, the last audio
 * source type it was told of and whether a meeting clean-up is under way are plain fields.
 */
public class SDKConfUIEventHandler {
    private static final SDKConfUIEventHandler INSTANCE = new SDKConfUIEventHandler();

    public boolean initialized;
    public int audioSourceType;
    public boolean cleanUpConf;

    @NonNull
    public static SDKConfUIEventHandler getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        initialized = true;
    }

    public void clear() {
        initialized = false;
    }

    public void onAudioSourceTypeChanged(int type) {
        audioSourceType = type;
    }

    public boolean isSDKCleanUpconfing() {
        return cleanUpConf;
    }
}
