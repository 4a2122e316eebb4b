package com.belrozo.videobox.poll;

/**
 * Stand-in for the native meeting engine's poll document; its state is a plain field.
 */
public class PollingDoc {
    public int pollingState;

    public int getPollingState() {
        return pollingState;
    }
}
