package com.belrozo.videobox.confapp.bo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's breakout-room event bridge: the SDK creates it when it
 * starts and drops it when it shuts down.
 */
public class BOUI {
    @Nullable
    private static BOUI instance;

    @NonNull
    public static synchronized BOUI getInstance() {
        if (instance == null) {
            instance = new BOUI();
        }
        return instance;
    }

    public static synchronized void clearInstance() { instance = null; }
}
