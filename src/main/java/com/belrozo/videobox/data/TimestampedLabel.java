package com.belrozo.videobox.data;

/**
 * Fields are public and mutable, and the constructor does no checks.
 */
public final class TimestampedLabel {
    public boolean enabled;
    public String label;
    public long timestamp;

    public TimestampedLabel(String str, long j, boolean z) {
        this.timestamp = j;
        this.enabled = z;
        this.label = str;
    }
}
