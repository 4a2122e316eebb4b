package com.belrozo.videobox.data;

/**
 * Holds one boolean, but its constructor and getter are both private.
 */
public final class EnabledFlag {
    private boolean enabled;

    private EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isEnabled() {
        return this.enabled;
    }
}
