package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's message port between the meeting and the main app
 * process; the SDK only drops it when it shuts down.
 */
public class ConfIPCPort {
    /** The engine's single instance, null until a run sets one. */
    @Nullable
    public static ConfIPCPort instance;

    public static synchronized void clearInstance() { instance = null; }
}
