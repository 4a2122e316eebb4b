/*
 * Holder for a long handle and an enabled flag. The constructor sets both, and because the setters
 * are private, other classes can only read the values.
 */
package com.belrozo.videobox.conference.model.event;

public final class SessionState {
    private long handle;

    private boolean enabled;

    public SessionState(long handle, boolean enabled) {
        this.handle = handle;
        this.enabled = enabled;
    }

    public final long getHandle() {
        return handle;
    }

    private void setHandle(long handle) {
        this.handle = handle;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
