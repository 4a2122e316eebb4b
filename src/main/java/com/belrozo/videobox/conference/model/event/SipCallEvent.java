/*
 * Immutable event holding an int status and an optional call id. Both getters are private, so
 * outside code sees these values only through toString, where a null id prints as 'null'.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SipCallEvent {
    private final int status;

    @Nullable
    private final String callId;

    public SipCallEvent(int status, @Nullable String callId) {
        this.status = status;
        this.callId = callId;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmSipCallEvent{" +
                "status=" + status +
                ", callId='" + callId + '\'' +
                '}';
    }

    private int getStatus() {
        return status;
    }

    @Nullable
    private String getCallId() {
        return callId;
    }
}
