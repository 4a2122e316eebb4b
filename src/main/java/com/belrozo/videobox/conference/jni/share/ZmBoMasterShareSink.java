/*
 * Gives the default share sink's behaviour to a separate, lazily created singleton that tags every
 * forwarded share event with instance type 2 and uses its own log tag.
 */
package com.belrozo.videobox.conference.jni.share;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The share sink of the breakout-room master meeting (instance type 2); it works only once
 * ConfInstStateMgr has initialised it.
 */
public final class ZmBoMasterShareSink extends ZmDefaultShareSink {
    @Nullable
    private static ZmBoMasterShareSink instance;

    private ZmBoMasterShareSink() {
        // Type 2 becomes the instance type of every ShareStateMgr notify call this sink makes.
        super(2);
    }

    @NonNull
    public static synchronized ZmBoMasterShareSink getInstance() {
        if (instance == null) {
            instance = new ZmBoMasterShareSink();
        }
        return instance;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmBoMasterShareSink";
    }
}
