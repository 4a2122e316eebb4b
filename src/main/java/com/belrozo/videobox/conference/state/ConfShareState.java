/*
 * A lazily built singleton; getInstance and clear both lock the class object, so creating and
 * clearing never interleave.
 */
package com.belrozo.videobox.conference.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The SDK's record of the meeting's sharing state, kept while the SDK modules run;
 * releasing the modules clears it.
 */
public final class ConfShareState {
    @Nullable
    private static ConfShareState instance;

    @NonNull
    public static synchronized ConfShareState getInstance() {
        if (instance == null) {
            instance = new ConfShareState();
        }
        return instance;
    }

    /** Drops this record, so the next getInstance starts from a fresh one. */
    public void clear() {
        synchronized (ConfShareState.class) {
            // The identity check lets an old reference call clear without dropping a newer
            // instance made after an earlier clear.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
