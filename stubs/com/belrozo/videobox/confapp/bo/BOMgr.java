package com.belrozo.videobox.confapp.bo;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.data.ConfUserList;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native meeting engine's breakout rooms: whether I am in a room, the master
 * conference's users, and who may be made host, in plain fields.
 */
public class BOMgr {
    public boolean inBOMeeting;
    @Nullable public ConfUserList masterConfUserList = new ConfUserList();
    /** Node ids of the users that can be assigned host. */
    public final Set<Long> assignableHostIds = new HashSet<>();
    public boolean boController;
    public int boControlStatus;
    @Nullable public String myBOMeetingName;
    /** Set once stopBO ended all rooms. */
    public boolean boStopped;

    public boolean isInBOMeeting() { return inBOMeeting; }
    @Nullable public ConfUserList getMasterConfUserList() { return masterConfUserList; }
    public boolean canBeAssignedHost(long userId, boolean flag) { return assignableHostIds.contains(userId); }
    public boolean isBOController() { return boController; }
    public int getBOControlStatus() { return boControlStatus; }
    @Nullable public String getMyBOMeetingName(int kind) { return myBOMeetingName; }
    public void stopBO() { boStopped = true; }
}
