/*
 * Keeps a boolean flag per session id in memory inside one lazily created shared instance. setFlag
 * stores the flag for non-empty ids, but when newMessage is true it only overwrites ids already in
 * the map. getFlag answers false for null, empty or never-set ids.
 */
package com.belrozo.videobox.utils.hiddensession;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import us.zoom.androidlib.utils.ZmStringUtils;

public final class ImHelper {

    private static final String TAG = "ZmImHelper"; 

    /**
     * Boolean flag per session id.
     */
    @NonNull
    private final HashMap<String, Boolean> sessionFlags = new HashMap<>();

    /**
     * The instance is created on the first getInstance call, when the JVM initializes this holder
     * class.
     */
    private static final class Holder {
        private static final ImHelper INSTANCE = new ImHelper();
    }

    private ImHelper() {

    }

    public static final ImHelper getInstance() {
        return Holder.INSTANCE;
    }

    public final boolean getFlag(@Nullable String sessionId) {
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return false;
        }
        Boolean flag = sessionFlags.get(sessionId);
        if (flag != null) {
            return flag;
        }
        return false;
    }

    public final void setFlag(@Nullable String sessionId, boolean closeSession, boolean newMessage) {
        if (ZmStringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        // only update sessions already tracked in this case
        if (newMessage && !sessionFlags.containsKey(sessionId)) {
            return;
        }
        sessionFlags.put(sessionId, closeSession);
    }
}
