/*
 * Writes security-related meeting events as info lines under one log tag, with one static method
 * per event and no state or required order. Each boolean prints as true or false, so
 * trackRecording(true, false) logs "recording start=true inProgress=false".
 */
package com.belrozo.videobox.security;

import us.zoom.androidlib.util.ZMLog;

/**
 * The security and privacy event log of the meeting: speaker use, recording, returning to the
 * meeting and starting one are written to the log.
 */
public final class ConfSecurityTracker {
    private static final String TAG = "ConfSecurityTracker";

    private ConfSecurityTracker() {
    }

    public static void trackLoudSpeaker(boolean on) {
        ZMLog.i(TAG, "loud speaker on=%b", on);
    }

    public static void trackRecording(boolean start, boolean inProgress) {
        ZMLog.i(TAG, "recording start=%b inProgress=%b", start, inProgress);
    }

    public static void trackReturnToConf() {
        ZMLog.i(TAG, "return to meeting");
    }

    public static void trackStartMeeting(boolean videoOn, boolean usePMI) {
        ZMLog.i(TAG, "start meeting videoOn=%b usePMI=%b", videoOn, usePMI);
    }
}
