package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's share event bridge; the SDK only drops it when it shuts
 * down.
 */
public class ZoomShareUI {
    /** The engine's single instance, null until a run sets one. */
    @Nullable
    public static ZoomShareUI instance;

    public static synchronized void clearInstance() { instance = null; }
}
