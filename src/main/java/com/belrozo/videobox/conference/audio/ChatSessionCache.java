/*
 * Tracks one meeting at a time as a singleton whose flags follow the engine's callbacks.
 * onLaunchConfParamReady resets them, onConfStatusChanged flips them on connect and on disconnect,
 * and onAskToLeave marks a leave in between. The query methods read only these flags, so UI and
 * audio decide from the last callback seen. User ids and chat batches build up between launches
 * and are cleared by the next launch; the users are also cleared on disconnect.
 */
package com.belrozo.videobox.conference.audio;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.sdk.ConfUiState;
import com.belrozo.videobox.sdk.MeetingStatusBroadcaster;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

/**
 * The conference's own state, as the engine's events report it: pending (launched or waiting for
 * the user to confirm the join, not yet connected), leaving (asked to leave, not yet
 * disconnected), over (disconnected after being in the meeting or leaving), and the users who
 * joined (user event 0) and have not left (1), with the meeting's chat messages as they reached
 * the screen. Rendering and audio wait while the meeting is pending, leaving or over.
 * It also hands conference events to the state holders of this package: layout commands to
 * ImmersiveStatusMgr before the UI sees them, command statuses to AudioStatusMgr after, user
 * statuses to VideoStatusMgr and AudioStatusMgr. Phone and headset monitoring starts when the
 * meeting connects; when it ends, monitoring is released and every holder is reset. In SDK mode
 * each conference status is also broadcast to the embedding app.
 */
public final class ChatSessionCache {
    private static final String TAG = "ZmChatSessionCache";
    @NonNull
    private static final ChatSessionCache instance = new ChatSessionCache();
    @NonNull
    private final HashSet<Long> users = new HashSet<>();
    @NonNull
    private final List<ChatMessage> chatMessages = new ArrayList<>();
    private boolean pending;
    private boolean leaving;
    private boolean inMeeting;
    private boolean leaveComplete;

    private ChatSessionCache() {
    }

    @NonNull
    public static ChatSessionCache getInstance() {
        return instance;
    }

    /** A new meeting is being launched. */
    public void onLaunchConfParamReady() {
        // Every flag and collection is cleared, so the leaveComplete of a finished meeting stops
        // blocking rendering once the next meeting launches.
        pending = true;
        inMeeting = false;
        leaving = false;
        leaveComplete = false;
        users.clear();
        chatMessages.clear();
    }

    /** The engine waits for the user to confirm the join. */
    public void onConfirmMeeting() {
        pending = true;
    }

    public void onConfStatusChanged(int status) {
        // The connection state comes from ConfMgr, not from status. The status value is only
        // logged and broadcast, so each status is judged against the current connection.
        boolean connected = ConfMgr.getInstance().isConfConnected();
        ZMLog.i(TAG, "onConfStatusChanged status=%d connected=%b", status, connected);
        if (VideoBoxApplication.isSDKMode()) {
            MeetingStatusBroadcaster.sendMeetingStatus(VideoBoxApplication.getNonNullInstance(), status);
        }
        // Checking inMeeting makes monitoring start once per connection, even when several
        // statuses arrive while connected.
        if (connected && !inMeeting) {
            inMeeting = true;
            pending = false;
            AudioStatusMgr.getInstance().startMonitoring();
        } else if (!connected && (inMeeting || leaving)) {
            inMeeting = false;
            leaving = false;
            leaveComplete = true;
            users.clear();
            // The holders are reset only after monitoring is released; the release is the
            // counterpart of startMonitoring on connect.
            AudioStatusMgr.getInstance().release();
            AudioStatusMgr.getInstance().reset();
            VideoStatusMgr.getInstance().reset();
            ImmersiveStatusMgr.getInstance().reset();
            ZmImmersiveMgr.getInstance().clearData();
            ConfDataHelper.clearInstance();
        }
    }

    /** A second request to leave while leaving is swallowed. */
    public boolean interceptAskToLeave(int reason) {
        return leaving;
    }

    /** The meeting screen, when open, reports the reason and closes as it leaves. */
    public void onAskToLeave(int reason) {
        ZMLog.i(TAG, "onAskToLeave reason=%d", reason);
        // Set before the leave starts, so a second request finds interceptAskToLeave returning
        // true, and rendering and audio are blocked at once.
        leaving = true;
        ConfActivity screen = ConfUiState.getInstance().getActivity();
        if (screen != null) {
            MeetingUtils.leaveConferenceWithReason(screen, reason, false);
        } else {
            ConfMgr.getInstance().leaveConference();
        }
    }

    public void preProcessConfCmdStatus(@NonNull CmdResult result) {
        ImmersiveStatusMgr.getInstance().handleLayoutCmd(result.getCmd());
    }

    public void postProcessConfCmdStatus(@NonNull CmdResult result) {
        AudioStatusMgr.getInstance().onConfEvent(result);
    }

    public void onUserStatusChanged(int confInstType, int cmd, long userId, int flag) {
        // When the instance has no status object, the user is taken as not being me.
        CmmConfStatus status = ConfInstMgr.getInstance().getConfInst(confInstType).getConfStatusObj();
        boolean isMe = status != null && status.isMyself(userId);
        VideoStatusMgr.getInstance().handleVideoStatusCmd(cmd, userId, isMe);
        AudioStatusMgr.getInstance().onUiCommand(cmd, isMe, flag);
    }

    public void onUserEvent(int event, long userId) {
        // Event codes other than 0 and 1 leave the set unchanged.
        if (event == 0) {
            users.add(userId);
        } else if (event == 1) {
            users.remove(userId);
        }
    }

    public void addChatMessages(@NonNull Collection<ChatMessage> messages) {
        chatMessages.addAll(messages);
    }

    /** The meeting's chat messages so far, oldest first. */
    @NonNull
    public List<ChatMessage> getChatMessages() {
        // A read-only view of the live list, so it shows batches added later and callers cannot
        // change it.
        return Collections.unmodifiableList(chatMessages);
    }

    public int getUserCount() {
        return users.size();
    }

    public boolean isInPendingState() {
        return pending;
    }

    public boolean isLeaveComplete() {
        return leaveComplete;
    }

    public boolean isRenderingBlocked() {
        // Example: after a connect and before any leave, all three flags are false and rendering
        // runs; a launch, a leave request or a finished leave each blocks it.
        return pending || leaving || leaveComplete;
    }

    public boolean canStartAudio() {
        return !isRenderingBlocked();
    }
}
