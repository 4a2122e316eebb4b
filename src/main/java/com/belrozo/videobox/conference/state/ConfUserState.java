/*
 * A lazily built singleton; getInstance and clear both lock the class object, so creating and
 * clearing never interleave.
 */
package com.belrozo.videobox.conference.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The SDK's record of the meeting's participants state, kept while the SDK modules run;
 * releasing the modules clears it.
 */
public final class ConfUserState {
    @Nullable
    private static ConfUserState instance;

    @NonNull
    public static synchronized ConfUserState getInstance() {
        if (instance == null) {
            instance = new ConfUserState();
        }
        return instance;
    }

    /** Drops this record, so the next getInstance starts from a fresh one. */
    public void clear() {
        synchronized (ConfUserState.class) {
            // The identity check lets an old reference call clear without dropping a newer
            // instance made after an earlier clear.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
