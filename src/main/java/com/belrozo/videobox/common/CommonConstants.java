/*
 * Groups two compile-time timing values in milliseconds.
 */
package com.belrozo.videobox.common;

/**
 * Timing constants shared by the meeting screen.
 */
public final class CommonConstants {
    /** How long a transient in-meeting tip stays, in ms. */
    public static final int TIP_DURATION = 5000;
    /**
     * The chat-message flush interval while the meeting screen is in front, in ms: shorter than
     * the 1000 ms background interval, so messages reach the visible chat sooner.
     */
    public static final long CONF_FOREGROUND_INTERVAL = 500L;

    /**
     * The private constructor keeps the class from ever being instantiated.
     */
    private CommonConstants() {
    }
}
