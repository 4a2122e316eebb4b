package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's user list of a conference: the users, and which of them
 * are myself, the host and the peer of a one-to-one meeting (null while there is none).
 */
public class CmmUserList {
    public final List<CmmUser> users = new ArrayList<>();
    @Nullable public CmmUser myself;
    @Nullable public CmmUser hostUser;
    @Nullable public CmmUser peerUser;
    public int silentModeUserCount;

    public int getUserCount() { return users.size(); }

    @Nullable
    public CmmUser getUserAt(int index) { return index >= 0 && index < users.size() ? users.get(index) : null; }

    @Nullable public CmmUser getMyself() { return myself; }
    @Nullable public CmmUser getHostUser() { return hostUser; }
    @Nullable public CmmUser getPeerUser(boolean flag1, boolean flag2) { return peerUser; }
    public int getSilentModeUserCount() { return silentModeUserCount; }

    @Nullable
    public CmmUser getUserById(long userId) {
        for (CmmUser user : users) {
            if (user.getNodeId() == userId) {
                return user;
            }
        }
        return null;
    }

    @Nullable
    public CmmUser getUserByGuid(@Nullable String guid) {
        for (CmmUser user : users) {
            if (guid != null && guid.equals(user.getUserGUID())) {
                return user;
            }
        }
        return null;
    }
}
