/*
 * An immutable event that carries the engine's confirmation kind as a bare int; toString prints it
 * for logs.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

/**
 * What the engine asks to confirm before joining: 0 verify the meeting info, 1 choose among
 * several vanity URLs, 2 accept an unreliable vanity URL.
 */
public final class ConfirmMeetingInfo {
    /**
     * Not checked against the documented values; any int is kept as given.
     */
    private final int confirmType;

    public ConfirmMeetingInfo(int confirmType) {
        this.confirmType = confirmType;
    }

    public int getConfirmType() {
        return confirmType;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmConfirmMeetingInfo{mConfirmType=" + confirmType + '}';
    }
}
