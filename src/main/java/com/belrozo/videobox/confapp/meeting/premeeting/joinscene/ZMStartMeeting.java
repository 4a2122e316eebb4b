/*
 * Keeps a scheduled meeting's number and id until startConfrence passes both to the engine's
 * startMeeting and returns its code.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;

/**
 * A request to start one of my scheduled meetings.
 */
public class ZMStartMeeting {
    private final long meetingNo;
    @Nullable
    private final String meetingId;

    public ZMStartMeeting(long meetingNo, @Nullable String meetingId) {
        this.meetingNo = meetingNo;
        this.meetingId = meetingId;
    }

    /** Asks the engine to start the meeting; returns its result, 0 when it has started. */
    public int startConfrence(@NonNull Context context) {
        // The long goes first and the string second, in the same order the constructor takes them.
        return PTApp.getInstance().startMeeting(meetingNo, meetingId);
    }
}
