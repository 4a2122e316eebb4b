package com.belrozo.videobox.data;

/**
 * Holds a label, a timestamp and a kind code in public fields; the constructor is private, so only
 * code inside the class can create one.
 */
public final class TimedEntry {
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public int kind;
    public String label;
    public long timestamp;

    private TimedEntry(String label, long timestamp, int kind) {
        this.timestamp = timestamp;
        this.kind = kind;
        this.label = label;
    }
}
