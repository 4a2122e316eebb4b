package us.zoom.internal.jni.helper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's native in-memory key/value store: it keeps the boolean values it is given
 * by key in a plain map.
 */
public class ZoomMeetingSDKMemoryStorageHelper {
    private static final ZoomMeetingSDKMemoryStorageHelper INSTANCE = new ZoomMeetingSDKMemoryStorageHelper();

    @NonNull
    public final Map<Integer, Boolean> booleanValues = new HashMap<>();

    @NonNull
    public static ZoomMeetingSDKMemoryStorageHelper getInstance() {
        return INSTANCE;
    }

    /** Stores value under key; the third argument (the engine's sync flag) is not kept. */
    public void setBooleanValue(int key, boolean value, boolean sync) {
        booleanValues.put(key, value);
    }
}
