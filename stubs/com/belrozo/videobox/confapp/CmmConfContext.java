/*
 * Answers each query from a public field of the same meaning, so a meeting's options are set by
 * assigning fields. The getters that take an argument (the four in-meeting cloud-share checks,
 * getOldMuteMyselfFlag and getJoinMeetingUrlForInviteCopy) ignore it. isImmersePackageDownloaded
 * checks membership in downloadedImmersePackages, and saveCountryCodeToLocal only stores its
 * argument in savedCountryCode, which getSavedCountryCode then returns.
 */
package com.belrozo.videobox.confapp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native meeting engine's conference context: the meeting's options, feature
 * flags and texts, in plain fields (features off by default).
 */
public class CmmConfContext {
    public boolean amIGuest;
    public boolean inSilentMode;
    public boolean allowAttendeeAnswerQuestionChangable;
    public boolean allowAttendeeUpvoteQuestionChangable;
    public boolean allowAttendeeViewAllQuestionChangable;
    public boolean allowParticipantRenameEnabled;
    public boolean allowParticipantRenameLocked;
    public boolean annoationOff;
    public boolean archiveOnMeetingChatLegalNoticeAvailable;
    public boolean attendeeTollFreeCallOutEnabled;
    public boolean audioOnlyMeeting;
    public boolean cmrRecordingOnAnnotationLegalNoticeAvailable;
    public boolean cmrRecordingOnMeetingChatLegalNoticeAvailable;
    public boolean call;
    public boolean chatOff;
    public boolean closedCaptionLegalNoticeAvailable;
    public boolean directShareClient;
    public boolean e2eEncMeeting;
    public boolean highlightGuestFeatureEnabled;
    public boolean inVideoCompanionMode;
    public boolean kubiEnabled;
    public boolean leaveAssignNewHostEnabled;
    public boolean localRecordingOnAnnotationLegalNoticeAvailable;
    public boolean localRecordingOnMeetingChatLegalNoticeAvailable;
    public boolean mmrSupportWaitingRoomMsg;
    public boolean meetingChatLegalNoticeAvailable;
    public boolean noVideoMeetingUIEnable;
    public boolean ptLogin;
    public boolean practiceSessionFeatureOn;
    public boolean privateChatOFF;
    public boolean qandaOff;
    public boolean screenShareDisabled;
    public boolean shareAnnotationLegalNoticeAvailable;
    public boolean shareBoxComOFF;
    public boolean shareDropBoxOFF;
    public boolean shareGoogleDriveOFF;
    public boolean shareMyPronounsEnabled;
    public boolean shareOneDriveOFF;
    public boolean shareOnlyMeeting;
    public boolean shareSettingTypeLocked;
    public boolean showUserAvatarDisabled;
    public boolean supportCallIn;
    public boolean supportConfidentialWaterMarker;
    public boolean suspendMeetingEnabled;
    public boolean webinar;
    public boolean needPromptStartRecordingDisclaimer;
    public boolean needShowPresenterNameToWaterMark;
    public boolean notSupportTelephony;
    public boolean notSupportVoIP;
    public boolean supportPutUserinWaitingListUponEntryFeature;
    public boolean orginalHost;
    public boolean boxInMeetingOn;
    public boolean dropBoxInMeetingOn;
    public boolean googleDriveInMeeting;
    public boolean oneDriveInMeetingOn;
    @Nullable public MeetingInfoProtos.MeetingInfoProto meetingItem;
    @Nullable public MeetingInfoProtos.UserPhoneInfoList userPhoneInfos;
    @Nullable public MeetingInfoProtos.UserPhoneInfoList allowCallMeUserPhoneInfos;
    @NonNull public Bundle appContextParams = new Bundle();
    @Nullable public CustomizeInfo joinMeetingConfirmInfo;
    @Nullable public CustomizeInfo startRecordingDisclaimer;
    @Nullable public LeaveReasonErrorDesc leaveReasonErrorDesc;
    public final Set<String> downloadedImmersePackages = new HashSet<>();
    public long confNumber;
    public long confOption;
    public boolean oldMuteMyselfFlag;
    public int launchReason;
    public int participantLimit;
    public int confEncryptionAlg;
    public int disableSendVideoReason;
    public int disableRecvVideoReason;
    @Nullable public String confidentialWaterMarker;
    @Nullable public String joinMeetingUrlForInviteCopy;
    @Nullable public String liveStreamViewUrl;
    @Nullable public String myPronouns;
    @Nullable public String rawMeetingPassword;
    @Nullable public String savedCountryCode;
    @Nullable public String upgradeUrl;
    @Nullable public String shareBoxFileInASUrl;
    @Nullable public String shareDropboxFileInASUrl;
    @Nullable public String shareGoogleDriveFileInASUrl;
    @Nullable public String shareOneDriveFileInASUrl;

    public boolean amIGuest() { return amIGuest; }
    public boolean inSilentMode() { return inSilentMode; }
    public boolean isAllowAttendeeAnswerQuestionChangable() { return allowAttendeeAnswerQuestionChangable; }
    public boolean isAllowAttendeeUpvoteQuestionChangable() { return allowAttendeeUpvoteQuestionChangable; }
    public boolean isAllowAttendeeViewAllQuestionChangable() { return allowAttendeeViewAllQuestionChangable; }
    public boolean isAllowParticipantRenameEnabled() { return allowParticipantRenameEnabled; }
    public boolean isAllowParticipantRenameLocked() { return allowParticipantRenameLocked; }
    public boolean isAnnoationOff() { return annoationOff; }
    public boolean isArchiveOnMeetingChatLegalNoticeAvailable() { return archiveOnMeetingChatLegalNoticeAvailable; }
    public boolean isAttendeeTollFreeCallOutEnabled() { return attendeeTollFreeCallOutEnabled; }
    public boolean isAudioOnlyMeeting() { return audioOnlyMeeting; }
    public boolean isCMRRecordingOnAnnotationLegalNoticeAvailable() { return cmrRecordingOnAnnotationLegalNoticeAvailable; }
    public boolean isCMRRecordingOnMeetingChatLegalNoticeAvailable() { return cmrRecordingOnMeetingChatLegalNoticeAvailable; }
    public boolean isCall() { return call; }
    public boolean isChatOff() { return chatOff; }
    public boolean isClosedCaptionLegalNoticeAvailable() { return closedCaptionLegalNoticeAvailable; }
    public boolean isDirectShareClient() { return directShareClient; }
    public boolean isE2EEncMeeting() { return e2eEncMeeting; }
    public boolean isHighlightGuestFeatureEnabled() { return highlightGuestFeatureEnabled; }
    public boolean isInVideoCompanionMode() { return inVideoCompanionMode; }
    public boolean isKubiEnabled() { return kubiEnabled; }
    public boolean isLeaveAssignNewHostEnabled() { return leaveAssignNewHostEnabled; }
    public boolean isLocalRecordingOnAnnotationLegalNoticeAvailable() { return localRecordingOnAnnotationLegalNoticeAvailable; }
    public boolean isLocalRecordingOnMeetingChatLegalNoticeAvailable() { return localRecordingOnMeetingChatLegalNoticeAvailable; }
    public boolean isMMRSupportWaitingRoomMsg() { return mmrSupportWaitingRoomMsg; }
    public boolean isMeetingChatLegalNoticeAvailable() { return meetingChatLegalNoticeAvailable; }
    public boolean isNoVideoMeetingUIEnable() { return noVideoMeetingUIEnable; }
    public boolean isPTLogin() { return ptLogin; }
    public boolean isPracticeSessionFeatureOn() { return practiceSessionFeatureOn; }
    public boolean isPrivateChatOFF() { return privateChatOFF; }
    public boolean isQANDAOFF() { return qandaOff; }
    public boolean isScreenShareDisabled() { return screenShareDisabled; }
    public boolean isShareAnnotationLegalNoticeAvailable() { return shareAnnotationLegalNoticeAvailable; }
    public boolean isShareBoxComOFF() { return shareBoxComOFF; }
    public boolean isShareDropBoxOFF() { return shareDropBoxOFF; }
    public boolean isShareGoogleDriveOFF() { return shareGoogleDriveOFF; }
    public boolean isShareMyPronounsEnabled() { return shareMyPronounsEnabled; }
    public boolean isShareOneDriveOFF() { return shareOneDriveOFF; }
    public boolean isShareOnlyMeeting() { return shareOnlyMeeting; }
    public boolean isShareSettingTypeLocked() { return shareSettingTypeLocked; }
    public boolean isShowUserAvatarDisabled() { return showUserAvatarDisabled; }
    public boolean isSupportCallIn() { return supportCallIn; }
    public boolean isSupportConfidentialWaterMarker() { return supportConfidentialWaterMarker; }
    public boolean isSuspendMeetingEnabled() { return suspendMeetingEnabled; }
    public boolean isWebinar() { return webinar; }
    public boolean needPromptStartRecordingDisclaimer() { return needPromptStartRecordingDisclaimer; }
    public boolean needShowPresenterNameToWaterMark() { return needShowPresenterNameToWaterMark; }
    public boolean notSupportTelephony() { return notSupportTelephony; }
    public boolean notSupportVoIP() { return notSupportVoIP; }
    public boolean supportPutUserinWaitingListUponEntryFeature() { return supportPutUserinWaitingListUponEntryFeature; }
    public boolean getOrginalHost() { return orginalHost; }
    public boolean isBoxInMeetingOn(int type) { return boxInMeetingOn; }
    public boolean isDropBoxInMeetingOn(int type) { return dropBoxInMeetingOn; }
    public boolean isGoogleDriveInMeeting(int type) { return googleDriveInMeeting; }
    public boolean isOneDriveInMeetingOn(int type) { return oneDriveInMeetingOn; }

    public boolean isImmersePackageDownloaded(String packageName) { return downloadedImmersePackages.contains(packageName); }
    @Nullable public MeetingInfoProtos.MeetingInfoProto getMeetingItem() { return meetingItem; }
    @Nullable public MeetingInfoProtos.UserPhoneInfoList getUserPhoneInfos() { return userPhoneInfos; }
    @Nullable public MeetingInfoProtos.UserPhoneInfoList getAllowCallMeUserPhoneInfos() { return allowCallMeUserPhoneInfos; }
    @NonNull public Bundle getAppContextParams() { return appContextParams; }
    @Nullable public CustomizeInfo getJoinMeetingConfirmInfo() { return joinMeetingConfirmInfo; }
    @Nullable public CustomizeInfo getStartRecordingDisclaimer() { return startRecordingDisclaimer; }
    @Nullable public LeaveReasonErrorDesc getLeaveReasonErrorDesc() { return leaveReasonErrorDesc; }
    public long getConfNumber() { return confNumber; }
    public long getConfOption() { return confOption; }
    public boolean getOldMuteMyselfFlag(long confOption) { return oldMuteMyselfFlag; }
    public int getLaunchReason() { return launchReason; }
    public int getParticipantLimit() { return participantLimit; }
    public int getConfEncryptionAlg() { return confEncryptionAlg; }
    public int getDisableSendVideoReason() { return disableSendVideoReason; }
    public int getDisableRecvVideoReason() { return disableRecvVideoReason; }
    @Nullable public String getConfidentialWaterMarker() { return confidentialWaterMarker; }
    @Nullable public String getJoinMeetingUrlForInviteCopy(String passcodeLabel) { return joinMeetingUrlForInviteCopy; }
    @Nullable public String getLiveStreamViewUrl() { return liveStreamViewUrl; }
    @Nullable public String getMyPronouns() { return myPronouns; }
    @Nullable public String getRawMeetingPassword() { return rawMeetingPassword; }
    @Nullable public String getSavedCountryCode() { return savedCountryCode; }
    @Nullable public String getUpgradeUrl() { return upgradeUrl; }
    @Nullable public String getShareBoxFileInASUrl() { return shareBoxFileInASUrl; }
    @Nullable public String getShareDropboxFileInASUrl() { return shareDropboxFileInASUrl; }
    @Nullable public String getShareGoogleDriveFileInASUrl() { return shareGoogleDriveFileInASUrl; }
    @Nullable public String getShareOneDriveFileInASUrl() { return shareOneDriveFileInASUrl; }

    public void saveCountryCodeToLocal(String countryCode) { savedCountryCode = countryCode; }
}
