/*
 * Gives the absolute path of the device's primary shared storage directory.
 */
package com.belrozo.videobox.util;

import android.os.Environment;

import androidx.annotation.NonNull;

/**
 * Storage locations.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** The root of the shared storage, which paths stored relative to it start from. */
    @NonNull
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
