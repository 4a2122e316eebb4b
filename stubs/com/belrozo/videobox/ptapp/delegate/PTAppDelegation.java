package com.belrozo.videobox.ptapp.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's link from the meeting to the PT app (present-to-room,
 * moving a meeting, the paired room system): the pairing state is kept in plain fields and each
 * request is recorded in {@link #calls}.
 */
public class PTAppDelegation {
    private static final PTAppDelegation INSTANCE = new PTAppDelegation();

    public boolean pairedZR;
    public boolean canControlZRMeeting;
    /** The requests, in order, e.g. "stopPresentToRoom(true)" or "moveMeeting(false,123,pwd)". */
    @NonNull
    public final List<String> calls = new ArrayList<>();

    @NonNull
    public static PTAppDelegation getInstance() {
        return INSTANCE;
    }

    public void stopPresentToRoom(boolean leave) {
        calls.add("stopPresentToRoom(" + leave + ")");
    }

    public void moveMeeting(boolean toPhone, long meetingNumber, @Nullable String password) {
        calls.add("moveMeeting(" + toPhone + "," + meetingNumber + "," + password + ")");
    }

    public boolean isPairedZR() {
        return pairedZR;
    }

    public boolean canControlZRMeeting() {
        return canControlZRMeeting;
    }
}
