package com.belrozo.videobox.conference.model.data;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's user list of the breakout-room master conference.
 */
public class ConfUserList {
    public final List<CmmUser> users = new ArrayList<>();

    public int getUserCount() { return users.size(); }

    @Nullable
    public CmmUser getUserAt(int index) { return index >= 0 && index < users.size() ? users.get(index) : null; }
}
