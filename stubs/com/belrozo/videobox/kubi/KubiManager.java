package com.belrozo.videobox.kubi;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Stand-in for the robot-stand device manager: whether it is active is a plain field that
 * setActive changes.
 */
public class KubiManager {
    /** The manager, or null where the device service is absent. */
    @Nullable
    public static KubiManager instance = new KubiManager();

    public boolean active;

    @Nullable
    public static KubiManager getInstance(@Nullable Context context) {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
