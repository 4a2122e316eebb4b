/*
 * Mutable count and flag held in public fields, so users change them directly.
 */
package com.belrozo.videobox.data;

public final class CountedFlag {
    public int count;
    public boolean flagged = false;

    public CountedFlag(int count, boolean flagged) {
        this.count = count;
        this.flagged = flagged;
    }
}
