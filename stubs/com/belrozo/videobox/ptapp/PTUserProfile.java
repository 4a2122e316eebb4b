package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's profile of the signed-in user, kept in plain fields.
 */
public class PTUserProfile {
    @Nullable
    public String userName;
    public boolean joinMeetingByTicketEnable;

    @Nullable
    public String getUserName() {
        return userName;
    }

    public boolean isJoinMeetingByTicketEnable() {
        return joinMeetingByTicketEnable;
    }
}
