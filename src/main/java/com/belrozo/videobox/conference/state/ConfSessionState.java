/*
 * A lazily built singleton; getInstance and clear both lock the class object, so a new instance is
 * never made while another thread is clearing.
 */
package com.belrozo.videobox.conference.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The SDK's record of the meeting's session state (joined, leaving, reconnecting), kept while
 * the SDK modules run; releasing the modules clears it.
 */
public final class ConfSessionState {
    @Nullable
    private static ConfSessionState instance;

    @NonNull
    public static synchronized ConfSessionState getInstance() {
        if (instance == null) {
            instance = new ConfSessionState();
        }
        return instance;
    }

    /** Drops this record, so the next getInstance starts from a fresh one. */
    public void clear() {
        synchronized (ConfSessionState.class) {
            // The identity check lets a holder of an earlier instance call clear without
            // discarding the one getInstance made after that earlier clear.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
