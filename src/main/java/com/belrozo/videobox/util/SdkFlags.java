/*
 * Holds one process-wide public switch, which stays false until something sets it.
 */
package com.belrozo.videobox.util;

/**
 * Whether the meeting SDK is enabled in this process (the embedding host turns it on).
 */
public final class SdkFlags {
    public static boolean sdkEnabled;

    private SdkFlags() {
    }
}
