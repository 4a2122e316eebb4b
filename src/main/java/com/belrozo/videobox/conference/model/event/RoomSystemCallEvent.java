/*
 * Immutable event with an int event code, a long result and an active-meeting flag, all stored by
 * the constructor. Event and result have public getters. The flag is read through a private getter
 * and appears in the log text under the key isActiveMeeting.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class RoomSystemCallEvent {
    private final int event;

    private final long result;

    private final boolean activeMeeting;

    public RoomSystemCallEvent(int event, long result, boolean activeMeeting) {
        this.event = event;
        this.result = result;
        this.activeMeeting = activeMeeting;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmRoomSystemCallEvent{" +
                "event=" + event +
                ", result=" + result +
                ", isActiveMeeting=" + activeMeeting +
                '}';
    }

    public final int getEvent() {
        return event;
    }

    public final long getResult() {
        return result;
    }

    private boolean getActiveMeeting() {
        return activeMeeting;
    }
}
