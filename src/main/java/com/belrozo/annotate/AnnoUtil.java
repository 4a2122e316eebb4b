/*
 * Static debug logging for the annotation classes, sent through ZMLog.
 */
package com.belrozo.annotate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;

/**
 * Logging for the annotation module.
 */
public final class AnnoUtil {
    private AnnoUtil() {
    }

    public static void log(@NonNull String tag, @Nullable String msg) {
        // The message goes in as a %s argument, so percent signs in it are printed as they are and
        // not read as format codes.
        ZMLog.d(tag, "%s", msg);
    }
}
