/*
 * Holds an int state, fixed in the constructor and read-only after; constants 0 and 1 are named
 * for it, but any int is accepted.
 */
package com.belrozo.videobox.data;

public final class StateHolder {
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    private int state;

    public StateHolder(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    private void setState(int state) {
        this.state = state;
    }
}
