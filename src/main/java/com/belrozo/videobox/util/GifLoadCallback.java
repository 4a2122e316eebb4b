/*
 * Receives the outcome of a GIF load by path: success, or failure with its cause.
 */
package com.belrozo.videobox.util;

/**
 * Told whether a GIF (ZMGifView) loaded.
 */
public interface GifLoadCallback {
    void onGifLoaded(String path);

    void onGifFailed(String path, GifException gifException);
}
