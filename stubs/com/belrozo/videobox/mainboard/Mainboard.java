package com.belrozo.videobox.mainboard;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's main board (the loaded engine): present by default but
 * not yet initialized and with no SDK conference app created; both are plain fields.
 */
public class Mainboard {
    /** The board, or null while the engine is not loaded. */
    @Nullable
    public static Mainboard mainboard = new Mainboard();

    public boolean initialized;
    public boolean sdkConfAppCreated;

    @Nullable
    public static Mainboard getMainboard() {
        return mainboard;
    }

    /** Loads the engine. */
    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSDKConfAppCreated() {
        return sdkConfAppCreated;
    }
}
