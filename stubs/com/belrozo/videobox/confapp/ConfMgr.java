/*
 * Each getter returns a public field that a caller sets directly. handleConfCmd and handleUserCmd
 * log their arguments and return cmdResult. leaveConference and endConference also set
 * confConnected to false. After clearInstance, the next getInstance builds a fresh instance with
 * all fields back at their defaults.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.poll.PollingMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.jni.confinst.ZmBaseConfInst;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's main conference (instance type 1): sessions, context,
 * counts and flags in plain fields (idle by default); the commands sent to it are recorded.
 */
public class ConfMgr extends ZmBaseConfInst {
    @Nullable
    private static ConfMgr instance;

    @Nullable public AudioSessionMgr audioObj = new AudioSessionMgr();
    @Nullable public VideoSessionMgr videoObj = new VideoSessionMgr();
    @Nullable public CmmConfContext confContext = new CmmConfContext();
    @Nullable public RecordMgr recordMgr = new RecordMgr();
    @Nullable public BOMgr boMgr = new BOMgr();
    @Nullable public PollingMgr pollObj = new PollingMgr();
    @Nullable public ZoomRaiseHandInWebinar raiseHandAPIObj = new ZoomRaiseHandInWebinar();
    @Nullable public CmmConfAppMgr confAppMgr = new CmmConfAppMgr();
    @Nullable public ZoomQAComponent qaComponent = new ZoomQAComponent();

    public boolean confConnected;
    public int confStatus;
    public boolean viewOnlyMeeting;
    public boolean viewOnlyClientOnMMR;
    public boolean noVideoMeeting;
    public boolean joinWithOutAudio;
    public boolean needReportProblem;
    public boolean hasUnencryptedData;
    public boolean noOneIsSendingVideo = true;
    public boolean immerseModeOn;
    public int videoLayoutCropMode;
    @NonNull public String hostVideoLayoutID = "";
    @Nullable public String floatLayoutAsXml;
    @Nullable public String meetingTopic;
    public int ptLoginType;
    public int lastNetworkErrorCode;
    @Nullable public int[] unreadChatMessageIndexes;
    public int pureCallinUserCount;
    public int viewOnlyTelephonyUserCount;
    public int viewOnlyUserCount;
    public int videoUserCount;
    public int clientWithoutOnHoldUserCount;
    public boolean putOnHoldOnEntryOn;
    public boolean putOnHoldOnEntryLocked;
    public boolean shareLocked;
    public boolean disabledAttendeeUnmuteSelf;
    public boolean allowAttendeeChat;
    public boolean allowAskQuestionAnonymously;
    public boolean allowAttendeeViewAllQuestion;
    public boolean allowAttendeeAnswerQuestion;
    public boolean allowAttendeeUpvoteQuestion;

    /** What handleConfCmd and handleUserCmd return. */
    public boolean cmdResult = true;
    public final List<Integer> confCmds = new ArrayList<>();
    /** Each handleUserCmd call as {cmd, userId}. */
    public final List<long[]> userCmds = new ArrayList<>();
    /** The other actions, as "name" or "name:arg,arg". */
    public final List<String> calls = new ArrayList<>();

    @NonNull
    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    public static synchronized void clearInstance() { instance = null; }

    @Nullable public AudioSessionMgr getAudioObj() { return audioObj; }
    @Nullable public VideoSessionMgr getVideoObj() { return videoObj; }
    @Nullable public CmmConfContext getConfContext() { return confContext; }
    @Nullable public RecordMgr getRecordMgr() { return recordMgr; }
    @Nullable public BOMgr getBOMgr() { return boMgr; }
    @Nullable public PollingMgr getPollObj() { return pollObj; }
    @Nullable public ZoomRaiseHandInWebinar getRaiseHandAPIObj() { return raiseHandAPIObj; }
    @Nullable public CmmConfAppMgr getConfAppMgr() { return confAppMgr; }
    @Nullable public ZoomQAComponent getQAComponent() { return qaComponent; }

    /** The user list's own user, null while there is none. */
    @Nullable
    public CmmUser getMyself() { return userList == null ? null : userList.getMyself(); }

    public boolean isConfConnected() { return confConnected; }
    public int getConfStatus() { return confStatus; }
    public boolean isViewOnlyMeeting() { return viewOnlyMeeting; }
    public boolean isViewOnlyClientOnMMR() { return viewOnlyClientOnMMR; }
    public boolean isNoVideoMeeting() { return noVideoMeeting; }
    public boolean isJoinWithOutAudio() { return joinWithOutAudio; }
    public boolean isNeedReportProblem() { return needReportProblem; }
    public boolean hasUnencryptedData() { return hasUnencryptedData; }
    public boolean noOneIsSendingVideo() { return noOneIsSendingVideo; }
    public boolean isImmerseModeOn() { return immerseModeOn; }
    public int getVideoLayoutCropMode() { return videoLayoutCropMode; }
    @NonNull public String getHostVideoLayoutID() { return hostVideoLayoutID; }
    @Nullable public String getFloatLayoutAsXml() { return floatLayoutAsXml; }
    @Nullable public String getMeetingTopic() { return meetingTopic; }
    public int getPTLoginType() { return ptLoginType; }
    public int getLastNetworkErrorCode() { return lastNetworkErrorCode; }
    @Nullable public int[] getUnreadChatMessageIndexes() { return unreadChatMessageIndexes; }
    public int getPureCallinUserCount() { return pureCallinUserCount; }
    public int getViewOnlyTelephonyUserCount() { return viewOnlyTelephonyUserCount; }
    public int getViewOnlyUserCount() { return viewOnlyUserCount; }
    public int getVideoUserCount() { return videoUserCount; }
    public int getClientWithoutOnHoldUserCount(boolean flag) { return clientWithoutOnHoldUserCount; }
    public boolean isPutOnHoldOnEntryOn() { return putOnHoldOnEntryOn; }
    public boolean isPutOnHoldOnEntryLocked() { return putOnHoldOnEntryLocked; }
    public boolean isShareLocked() { return shareLocked; }
    public boolean disabledAttendeeUnmuteSelf() { return disabledAttendeeUnmuteSelf; }
    public boolean isAllowAttendeeChat() { return allowAttendeeChat; }
    public boolean isAllowAskQuestionAnonymously() { return allowAskQuestionAnonymously; }
    public boolean isAllowAttendeeViewAllQuestion() { return allowAttendeeViewAllQuestion; }
    public boolean isAllowAttendeeAnswerQuestion() { return allowAttendeeAnswerQuestion; }
    public boolean isAllowAttendeeUpvoteQuestion() { return allowAttendeeUpvoteQuestion; }

    public void setPutOnHoldOnEntry(boolean on) { putOnHoldOnEntryOn = on; }

    public boolean handleConfCmd(int cmd) {
        confCmds.add(cmd);
        return cmdResult;
    }

    public boolean handleUserCmd(int cmd, long userId) {
        userCmds.add(new long[] {cmd, userId});
        return cmdResult;
    }

    public void leaveConference() {
        calls.add("leaveConference");
        confConnected = false;
    }

    public void endConference() {
        calls.add("endConference");
        confConnected = false;
    }

    public void notifyConfLeaveReason(String reason, boolean flag) { calls.add("notifyConfLeaveReason:" + reason + "," + flag); }

    public void notifyConfLeaveReason(String reason, boolean flag1, boolean flag2) {
        calls.add("notifyConfLeaveReason:" + reason + "," + flag1 + "," + flag2);
    }

    public void downloadVideoLayout(String layoutId) { calls.add("downloadVideoLayout:" + layoutId); }
    public void sendStartLiveTranscriptRequest(boolean anonymously) { calls.add("sendStartLiveTranscriptRequest:" + anonymously); }
    public void approveStartLiveTranscript(boolean approve) { calls.add("approveStartLiveTranscript:" + approve); }
    public void loginToJoinMeeting() { calls.add("loginToJoinMeeting"); }

    public void onUserInputPassword(String password, String screenName, boolean flag) {
        calls.add("onUserInputPassword:" + password + "," + screenName + "," + flag);
    }

    public void onUserConfirmToJoin(boolean join, String screenName) { calls.add("onUserConfirmToJoin:" + join + "," + screenName); }
    public void changeAttendeeChatPriviledge(int privilege) { calls.add("changeAttendeeChatPriviledge:" + privilege); }
    public void expelUser(long userId) { calls.add("expelUser:" + userId); }
    public void suspendMeeting() { calls.add("suspendMeeting"); }
}
