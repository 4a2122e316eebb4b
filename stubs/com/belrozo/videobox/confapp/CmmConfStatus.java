/*
 * Answers status queries from public fields and records the hangUp and startCallOut actions as
 * strings in calls, with startCallOut returning actionResult. isMyself and isMasterConfHost give
 * false while their id field is null, and isSameUser needs both the instance type and the id to
 * match. The archive checks ignore their options argument. The live channel getters read
 * liveChannels through channel, so an out-of-range index gives a null name and url and off instead
 * of throwing.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.confinst.ConfUserChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's conference status: who I am and who hosts, live
 * streaming channels, archiving, locks and permissions, in plain fields (features off by default).
 */
public class CmmConfStatus implements ConfUserChecker {
    /** One live streaming channel. */
    public static class LiveChannel {
        @Nullable public String name;
        @Nullable public String url;
        public boolean on;
    }

    /** My node id in this conference, null while I have none. */
    @Nullable public Long myUserId;
    @Nullable public Long masterConfHostId;
    public final List<LiveChannel> liveChannels = new ArrayList<>();
    public boolean liveOn;
    public boolean liveLayoutMode;
    public int liveTranscriptionStatus;
    public boolean allowRequestLiveTranscriptEnabled;
    public long meetingArchiveOptions;
    public boolean videoArchiveEnabled;
    public boolean audioArchiveEnabled;
    public boolean chatArchiveEnabled;
    public boolean privateChatArchiveEnabled;
    public boolean closeCaptionArchiveEnabled;
    public boolean canIAdmitOthersWhenNoHost;
    public int attendeeChatPriviledge;
    public int attendeeVideoLayoutMode;
    public boolean allowParticipantRename;
    public boolean allowRaiseHand;
    public boolean assistantAdminExisting;
    public boolean remoteAdminExisting;
    public boolean avatarAllowed;
    public boolean confLocked;
    public boolean inPracticeSession;
    public boolean recordDisabledByInfoBarrier;
    public boolean shareDisabledByInfoBarrier;
    public boolean startVideoDisabled;
    public boolean watermarkOn;
    /** What startCallOut returns. */
    public boolean actionResult = true;
    /** The actions, as "name" or "name:arg". */
    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean isMyself(long userId) { return myUserId != null && myUserId == userId; }

    /** Same instance type and same node id. */
    @Override
    public boolean isSameUser(int confInstTypeA, long userIdA, int confInstTypeB, long userIdB) {
        return confInstTypeA == confInstTypeB && userIdA == userIdB;
    }

    @Override
    public boolean isMasterConfHost(long userId) { return masterConfHostId != null && masterConfHostId == userId; }

    public int getLiveChannelsCount() { return liveChannels.size(); }
    @Nullable public String getLiveChannelsName(int index) { return channel(index).name; }
    @Nullable public String getLiveChannelUrL(int index) { return channel(index).url; }
    public boolean isLiveChannelsOn(int index) { return channel(index).on; }
    public boolean isLiveOn() { return liveOn; }
    public void setLiveLayoutMode(boolean on) { liveLayoutMode = on; }
    public int getLiveTranscriptionStatus() { return liveTranscriptionStatus; }
    public boolean isAllowRequestLiveTranscriptEnabled() { return allowRequestLiveTranscriptEnabled; }
    public void setAllowRequestLiveTranscriptEnabled(boolean enabled) { allowRequestLiveTranscriptEnabled = enabled; }
    public long getMeetingArchiveOptions() { return meetingArchiveOptions; }
    public boolean isVideoArchiveEnabled(long archiveOptions) { return videoArchiveEnabled; }
    public boolean isAudioArchiveEnabled(long archiveOptions) { return audioArchiveEnabled; }
    public boolean isChatArchiveEnabled(long archiveOptions) { return chatArchiveEnabled; }
    public boolean isPrivateChatArchiveEnabled(long archiveOptions) { return privateChatArchiveEnabled; }
    public boolean isCloseCaptionArchiveEnabled(long archiveOptions) { return closeCaptionArchiveEnabled; }
    public boolean canIAdmitOthersWhenNoHost() { return canIAdmitOthersWhenNoHost; }
    public int getAttendeeChatPriviledge() { return attendeeChatPriviledge; }
    public int getAttendeeVideoLayoutMode() { return attendeeVideoLayoutMode; }
    public boolean isAllowParticipantRename() { return allowParticipantRename; }
    public boolean isAllowRaiseHand() { return allowRaiseHand; }
    public boolean isAssistantAdminExisting() { return assistantAdminExisting; }
    public boolean isRemoteAdminExisting() { return remoteAdminExisting; }
    public boolean isAvatarAllowed() { return avatarAllowed; }
    public boolean isConfLocked() { return confLocked; }
    public boolean isInPracticeSession() { return inPracticeSession; }
    public boolean isRecordDisabledByInfoBarrier() { return recordDisabledByInfoBarrier; }
    public boolean isShareDisabledByInfoBarrier() { return shareDisabledByInfoBarrier; }
    public boolean isStartVideoDisabled() { return startVideoDisabled; }
    public boolean isWatermarkOn() { return watermarkOn; }

    /** The channel at this index, or an empty one (no name, off) when there is none. */
    @NonNull
    private LiveChannel channel(int index) {
        return index >= 0 && index < liveChannels.size() ? liveChannels.get(index) : new LiveChannel();
    }

    public void hangUp() { calls.add("hangUp"); }

    public boolean startCallOut(String phoneNumber) {
        calls.add("startCallOut:" + phoneNumber);
        return actionResult;
    }
}
