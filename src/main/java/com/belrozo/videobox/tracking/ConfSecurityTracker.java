/*
 * Logs the start of a scheduled meeting, with or without web sign-on, as an info line carrying the
 * item's meeting number.
 */
package com.belrozo.videobox.tracking;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.androidlib.util.ZMLog;

/**
 * Writes the start of a scheduled meeting to the security event log.
 */
public final class ConfSecurityTracker {
    private static final String TAG = "ConfSecurityTracker";

    private ConfSecurityTracker() {
    }

    public static void trackStartMeeting(@NonNull ScheduledMeetingItem item) {
        // The tag is the same as the security package's tracker uses, so lines from both classes
        // appear under one log tag.
        ZMLog.i(TAG, "start scheduled meeting %d", item.getMeetingNo());
    }

    public static void trackStartMeetingWithWebSignOn(@NonNull ScheduledMeetingItem item) {
        ZMLog.i(TAG, "start scheduled meeting %d with web sign-on", item.getMeetingNo());
    }
}
