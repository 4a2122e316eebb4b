/*
 * Wraps a failed GIF load, carrying its path as the message and the underlying cause.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

/**
 * A GIF that could not be loaded; the message is its path.
 */
public class GifException extends Exception {
    public GifException(@Nullable String path, @Nullable Throwable cause) {
        super(path, cause);
    }
}
