package com.belrozo.videobox.conference.jni.confinst;

import androidx.annotation.NonNull;

/**
 * Stand-in for the native meeting engine's breakout-room master conference instance (type 2).
 */
public class ZmBoMasterConfInst extends ZmBaseConfInst {
    private static final ZmBoMasterConfInst instance = new ZmBoMasterConfInst();

    @NonNull
    public static ZmBoMasterConfInst getInstance() { return instance; }
}
