/*
 * A single instance, made when the class loads, holds the elapsedRealtime of the last UI action;
 * onUserActivityOnUI resets it.
 */
package com.belrozo.videobox.ptapp;

import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * Keeps the time of the user's last action on the UI, the clock an idle log-off is measured from.
 */
public final class AutoLogoffChecker {
    @NonNull
    private static final AutoLogoffChecker instance = new AutoLogoffChecker();
    /**
     * Starts at creation time, so the idle clock counts from class load until the first UI action.
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
     */
    private long lastUserActivityTime = SystemClock.elapsedRealtime();

    private AutoLogoffChecker() {
    }

    @NonNull
    public static AutoLogoffChecker getInstance() {
        return instance;
    }

    public void onUserActivityOnUI() {
        lastUserActivityTime = SystemClock.elapsedRealtime();
    }
}
