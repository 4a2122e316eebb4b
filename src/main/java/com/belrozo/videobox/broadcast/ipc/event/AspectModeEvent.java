/*
 * Holds one PT app event number, built by ZmConfBroadCastReceiver and carried to the meeting
 * screen inside a PT_COMMON_EVENT command, with toString serving logging.
 */
package com.belrozo.videobox.broadcast.ipc.event;

import androidx.annotation.NonNull;

/**
 * A PT app event passed to the meeting screen; type 3 says the video aspect mode setting changed.
 */
public final class AspectModeEvent {
    private final int type;

    public AspectModeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "AspectModeEvent{type=" + type + '}';
    }
}
