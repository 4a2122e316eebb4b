/*
 * Immutable event pairing a long user id with a boolean leaving-silent-mode flag. Both are set in
 * the constructor, read through public getters and printed by toString for logging.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class SilentModeStatusEvent {
    private final long userId;

    private final boolean leavingSilentMode;

    public SilentModeStatusEvent(long userId, boolean leavingSilentMode) {
        this.userId = userId;
        this.leavingSilentMode = leavingSilentMode;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmSilentModeStatusEvent{" +
                "userId=" + userId +
                ", leavingSilentMode=" + leavingSilentMode +
                '}';
    }

    public final long getUserId() {
        return userId;
    }

    public final boolean getLeavingSilentMode() {
        return leavingSilentMode;
    }
}
