package com.belrozo.videobox.data;

/**
 * Holds a label, a timestamp and an enabled flag in public fields that callers may change after
 * construction.
 */
public final class TimestampedLabel {
    public boolean enabled;
    public String label;
    public long timestamp;

    public TimestampedLabel(String label, long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.label = label;
    }
}
