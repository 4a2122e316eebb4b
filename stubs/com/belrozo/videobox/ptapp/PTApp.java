package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native meeting engine's PT app (the signed-in client around the meeting): keeps
 * in plain fields the call, profile, messenger and meeting-helper state that the engine reports,
 * and records each start or join request in {@link #calls}.
 */
public class PTApp {
    /** Full logging of the engine; when on, the checks that throw on a null activity only log. */
    public static boolean isEnableFullLog = false;

    private static final PTApp INSTANCE = new PTApp();

    public boolean activeCall;
    public long activeMeetingNo;
    @Nullable
    public String activeCallId;
    @Nullable
    public String emojiVersion;
    /** Null while nobody is signed in. */
    @Nullable
    public PTUserProfile currentUserProfile;
    @Nullable
    public ZoomMessenger zoomMessenger = new ZoomMessenger();
    @Nullable
    public MeetingHelper meetingHelper = new MeetingHelper();
    /** The start and join requests, in order, e.g. "startMeeting(123,abc)". */
    @NonNull
    public final List<String> calls = new ArrayList<>();
    /** What the start and join requests answer: 0 when the meeting starts. */
    public int startResult;

    @NonNull
    public static PTApp getInstance() {
        return INSTANCE;
    }

    public boolean hasActiveCall() {
        return activeCall;
    }

    public long getActiveMeetingNo() {
        return activeMeetingNo;
    }

    @Nullable
    public String getActiveCallId() {
        return activeCallId;
    }

    @Nullable
    public String getEmojiVersion() {
        return emojiVersion;
    }

    @Nullable
    public PTUserProfile getCurrentUserProfile() {
        return currentUserProfile;
    }

    @Nullable
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    @Nullable
    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }

    public int startGroupCall(@Nullable String[] buddyJids, int videoOption, @Nullable String shareFile) {
        calls.add("startGroupCall(" + Arrays.toString(buddyJids) + "," + videoOption + "," + shareFile + ")");
        return startResult;
    }

    public int startMeeting(long meetingNo, @Nullable String meetingId) {
        calls.add("startMeeting(" + meetingNo + "," + meetingId + ")");
        return startResult;
    }

    public int joinConf(long meetingId, @Nullable String meetingNo, @Nullable String vanityId,
            @Nullable String screenName, boolean onlyGuest, @Nullable String appPrivilegeToken,
            @Nullable String jwtToken) {
        calls.add("joinConf(" + meetingId + "," + meetingNo + "," + vanityId + "," + screenName + ","
                + onlyGuest + "," + appPrivilegeToken + "," + jwtToken + ")");
        return startResult;
    }
}
