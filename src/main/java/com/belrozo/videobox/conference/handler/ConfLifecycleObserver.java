/*
 * A pair of no-argument callbacks that bracket one conference's lifetime.
 */
package com.belrozo.videobox.conference.handler;

/**
 * Told when a conference starts and when it ends.
 */
public interface ConfLifecycleObserver {
    void onConfStarted();

    void onConfEnded();
}
