/*
 * Reuses every engine entry point of the default callback and changes only the instance type
 * passed to ConfInstContext and the log tag. It exists as its own lazily created singleton.
 */
package com.belrozo.videobox.conference.jni;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The conference callback of the breakout-room master meeting (instance type 2); it works only
 * once ConfInstStateMgr has initialised it.
 */
public final class ZmConfBoMasterCallback extends ZmConfDefaultCallback {
    @Nullable
    private static ZmConfBoMasterCallback instance;

    private ZmConfBoMasterCallback() {
        // The 2 goes to ConfInstContext as this callback's instance type.
        super(2);
    }

    @NonNull
    public static synchronized ZmConfBoMasterCallback getInstance() {
        if (instance == null) {
            instance = new ZmConfBoMasterCallback();
        }
        return instance;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfBoMasterCallback";
    }
}
