package com.belrozo.videobox.ptapp.mm;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's chat group or channel, kept in plain fields.
 */
public class ZoomGroup {
    @Nullable
    public String groupName;
    /** The name shown for the group (the engine builds it from the members when unnamed). */
    @Nullable
    public String groupDisplayName;
    /** True for a channel (room), false for a group chat. */
    public boolean room;

    @Nullable
    public String getGroupName() {
        return groupName;
    }

    @Nullable
    public String getGroupDisplayName(@Nullable Context context) {
        return groupDisplayName;
    }

    public boolean isRoom() {
        return room;
    }
}
