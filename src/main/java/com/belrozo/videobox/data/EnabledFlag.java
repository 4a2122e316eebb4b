package com.belrozo.videobox.data;

/**
 * Its constructor and getter are both private.
 */
public final class EnabledFlag {
    private boolean enabled;

    private EnabledFlag(boolean z) {
        this.enabled = z;
    }

    private boolean isEnabled() {
        return this.enabled;
    }
}
