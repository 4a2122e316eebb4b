package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.util.SdkFlags;

/**
 * The application: keeps the static instance the whole program reaches its context through, and
 * sets the program's parts going when the process starts.
 */
public class VideoBoxApplication extends Application {
    @Nullable
    private static VideoBoxApplication instance;

    @Nullable
    public static VideoBoxApplication getInstance() {
        return instance;
    }

    @NonNull
    public static VideoBoxApplication getNonNullInstance() {
        if (instance == null) {
            throw new IllegalStateException("VideoBoxApplication is not created yet");
        }
        return instance;
    }

    @Nullable
    public static Context getGlobalContext() {
        return instance;
    }

    /** True when the program runs as an embedded meeting SDK rather than the stand-alone app. */
    public static boolean isSDKMode() {
        return SdkFlags.sdkEnabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
