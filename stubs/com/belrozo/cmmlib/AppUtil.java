package com.belrozo.cmmlib;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the native meeting engine's app facts: the data and cache directories (plain fields;
 * while unset, the application's own files and cache directories) and whether the device is a
 * tablet or TV.
 */
public final class AppUtil {
    @Nullable
    public static String dataPath;
    @Nullable
    public static String cachePath;
    public static boolean tabletOrTV;

    private AppUtil() {
    }

    @Nullable
    public static String getDataPath() {
        Context context = VideoBoxApplication.getGlobalContext();
        return dataPath != null || context == null ? dataPath : context.getFilesDir().getPath();
    }

    @Nullable
    public static String getCachePath() {
        Context context = VideoBoxApplication.getGlobalContext();
        return cachePath != null || context == null ? cachePath : context.getCacheDir().getPath();
    }

    public static boolean isTabletOrTV() {
        return tabletOrTV;
    }
}
