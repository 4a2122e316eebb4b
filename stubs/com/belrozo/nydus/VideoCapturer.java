package com.belrozo.nydus;

import androidx.annotation.NonNull;

/**
 * Stand-in for the native meeting engine's camera capturer: whether it captures is a plain field.
 */
public class VideoCapturer {
    private static VideoCapturer instance;

    public boolean capturing;

    @NonNull
    public static synchronized VideoCapturer getInstance() {
        if (instance == null) {
            instance = new VideoCapturer();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public boolean isCapturing() {
        return capturing;
    }
}
