/*
 * Returns each participant fact from a public field of the same name. isHostCoHost is host or
 * coHost, and the audio and video status objects start non-null but may be set to null.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's meeting participant: what the engine reports about one
 * user, in plain fields.
 */
public class CmmUser {
    public long nodeId;
    @Nullable public String screenName;
    @Nullable public String userGUID;
    @Nullable public String smallPicPath;
    @Nullable public String localPicPath;
    public long attendeeID;
    public int userAuthStatus;
    public boolean raiseHandState;
    public boolean host;
    public boolean coHost;
    public boolean boModerator;
    public boolean guest;
    public boolean viewOnlyUser;
    public boolean viewOnlyUserCanTalk;
    public boolean inSilentMode;
    public boolean mmrUser;
    public boolean h323User;
    public boolean pureCallInUser;
    public boolean sharingPureComputerAudio;
    public boolean interpreter;
    @Nullable public ConfAppProtos.CmmAudioStatus audioStatusObj = new ConfAppProtos.CmmAudioStatus();
    @Nullable public ConfAppProtos.CmmVideoStatus videoStatusObj = new ConfAppProtos.CmmVideoStatus();

    public long getNodeId() { return nodeId; }
    @Nullable public String getScreenName() { return screenName; }
    @Nullable public String getUserGUID() { return userGUID; }
    @Nullable public String getSmallPicPath() { return smallPicPath; }
    @Nullable public String getLocalPicPath() { return localPicPath; }
    public long getAttendeeID() { return attendeeID; }
    public int getUserAuthStatus() { return userAuthStatus; }
    public boolean getRaiseHandState() { return raiseHandState; }
    public boolean isHost() { return host; }
    public boolean isCoHost() { return coHost; }
    public boolean isHostCoHost() { return host || coHost; }
    public boolean isBOModerator() { return boModerator; }
    public boolean isGuest() { return guest; }
    public boolean isViewOnlyUser() { return viewOnlyUser; }
    public boolean isViewOnlyUserCanTalk() { return viewOnlyUserCanTalk; }
    public boolean inSilentMode() { return inSilentMode; }
    public boolean isMMRUser() { return mmrUser; }
    public boolean isH323User() { return h323User; }
    public boolean isPureCallInUser() { return pureCallInUser; }
    public boolean isSharingPureComputerAudio() { return sharingPureComputerAudio; }
    public boolean isInterpreter() { return interpreter; }
    @Nullable public ConfAppProtos.CmmAudioStatus getAudioStatusObj() { return audioStatusObj; }
    @Nullable public ConfAppProtos.CmmVideoStatus getVideoStatusObj() { return videoStatusObj; }
}
