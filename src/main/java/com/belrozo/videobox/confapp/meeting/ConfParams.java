/*
 * Takes a fixed snapshot of display options: the constructor reads four boolean flags and an
 * optional meeting id from the bundle once, and the getters return them unchanged.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * What the embedding host asks of the meeting screen when it starts a meeting: parts to hide and a
 * meeting id to show instead of the real one. Read from the bundle of the start request.
 */
public class ConfParams {
    private final boolean shareButtonDisabled;
    private final boolean meetingIdTextDisabled;
    private final boolean bottomBarDisabled;
    private final boolean titleBarDisabled;
    @Nullable
    private final String customMeetingId;

    public ConfParams(@Nullable Bundle params) {
        // A null bundle is read as empty, so every flag is false and the custom id is null; the
        // same defaults apply to any key a bundle lacks.
        Bundle b = params == null ? Bundle.EMPTY : params;
        shareButtonDisabled = b.getBoolean("no_button_share");
        meetingIdTextDisabled = b.getBoolean("no_text_meeting_id");
        bottomBarDisabled = b.getBoolean("no_bottom_toolbar");
        titleBarDisabled = b.getBoolean("no_titlebar");
        // A key that is missing or holds a non-string value gives null.
        customMeetingId = b.getString("custom_meeting_id");
    }

    public boolean isShareButtonDisabled() {
        return shareButtonDisabled;
    }

    public boolean isMeetingIdTextDisabled() {
        return meetingIdTextDisabled;
    }

    public boolean isBottomBarDisabled() {
        return bottomBarDisabled;
    }

    public boolean isTitleBarDisabled() {
        return titleBarDisabled;
    }

    @Nullable
    public String getCustomMeetingId() {
        return customMeetingId;
    }
}
