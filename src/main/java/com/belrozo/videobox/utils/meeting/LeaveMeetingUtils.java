/*
 * Static helpers that end the user's part in a meeting in several ways and decide whether the host
 * can hand the host role to someone else before leaving. Every leave method acts only when given a
 * ConfActivity and silently does nothing for any other activity. leaveMeeting and
 * leaveMeetingNormally broadcast an IpcData message with different int parameters before leaving.
 * moveMeetingAndLeave asks PTAppDelegation to move the meeting and then delegates to leaveMeeting.
 * The host checks form one chain: isLeaveActionAssignHost calls isLeaveAssignNewHostAvailable,
 * then hasAssignableBOUser, then hasAssignableUserInList, then isAssignableHost per user, all
 * reading shared state from the ConfMgr singleton.
 */
package com.belrozo.videobox.utils.meeting;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.params.IntParam;
import com.belrozo.videobox.conference.model.data.ConfUserList;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.view.panel.LeaveBtnAction;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

public final class LeaveMeetingUtils {

    /**
     * Read only by the log line in leaveMeetingWithTelephone.
     */
    private static String logTag = "ZmLeaveMeetingUtils";

    /**
     * leave meeting, without any ui interaction
     */
    public static void leaveMeeting(ZMActivity activity) {
        if (activity instanceof ConfActivity){
            // Code 14 with parameter 45 is sent here, while leaveMeetingNormally sends 46, so
            // receivers can tell the two leave paths apart.
            ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new IpcData<>(14, new IntParam(45)));

            // The two branches are exclusive: in direct share mode the presentation is stopped,
            // and the user-initiated leave is not called.
            if (MeetingUtils.isDirectShareMode()) {
                PTAppDelegation.getInstance().stopPresentToRoom(true);
            } else {
                MeetingUtils.leaveMeetingByUser((ConfActivity)activity);
            }
        }
    }

    public static void moveMeetingAndLeave(ZMActivity activity) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                // If the conference context or meeting item is null, the move is skipped, but
                // leaveMeeting below still runs.
                PTAppDelegation.getInstance().moveMeeting(false, meetingItem.getMeetingNumber(), meetingItem.getPassword());
            }
        }

        leaveMeeting(activity);
    }

    /**
     * leave meeting normally, without any ui interaction
     */
    public static void leaveMeetingNormally(ZMActivity activity) {
        if (activity instanceof ConfActivity) {
            ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new IpcData<>(14, new IntParam(46)));

            // The leave reason is reported before endCall so it precedes the call ending; "1" is
            // also the default reason in leaveMeetingWithTelephone.
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
            MeetingUtils.endCall((ConfActivity) activity);
        }
    }

    /**
     * leave meeting with telephone audio
     */
    public static void leaveMeetingWithTelephone(ZMActivity activity) {
        if (activity instanceof ConfActivity) {
            int confStatus = ConfMgr.getInstance().getConfStatus();
            // A status of 8 or 9 reports reason "10", and any other status reports "1"; in both
            // cases command 54 follows.
            if (confStatus == 8 ||
                    confStatus == 9) {
                ConfMgr.getInstance().notifyConfLeaveReason("10", true);
            } else {
                ConfMgr.getInstance().notifyConfLeaveReason("1", true);
            }
            ZMLog.i(logTag,"leave meeting with telephone connected");
            ConfMgr.getInstance().handleConfCmd(54);
        }
    }

    /**
     * end all breakout rooms
     */
    public static void endAllBreakoutRooms(FragmentActivity activity) {
        if (activity instanceof ConfActivity) {
            // With no BOComponent nothing happens, so no breakout rooms are ended.
            BOComponent boComponent = ((ConfActivity) activity).getmBOComponent();
            if (boComponent != null) {
                boComponent.selectBOLeaveType(LeaveBtnAction.BO_TYPE_END_ALL_BO_BTN);
            }
        }
    }

    /**
     * whether to show button of Assign New Host and Leave Meeting
     */
    public static boolean isLeaveAssignNewHostAvailable() {
        // A non-host gets false at once, before the conference context is read.
        if (!MeetingUtils.isMyselfConfHost()) {
            return false;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null && confContext.isLeaveAssignNewHostEnabled()) {

            // Both the conference flag and at least one assignable user are required; either
            // missing gives false.
            return hasAssignableBOUser();
        }

        return false;
    }

    public static boolean hasAssignableBOUser() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        if (boMgr == null) {
            return false;
        }

        return hasAssignableUserInList(boMgr.getMasterConfUserList());
    }

    private static boolean hasAssignableUserInList(@Nullable ConfUserList boUserList) {
        // A null list or one with fewer than two users returns false without examining any user.
        if (boUserList == null || boUserList.getUserCount() < 2) {
            return false;
        }

        int count = boUserList.getUserCount();
        for (int i = 0; i < count; i++) {
            if (isAssignableHost(boUserList.getUserAt(i))) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAssignableHost(@Nullable CmmUser user) {
        // The user must be non-null and must not be in any of these excluded categories.
        boolean ret = (user != null && !user.inSilentMode() && !user.isH323User() && !user.isViewOnlyUserCanTalk() && !user
                .isViewOnlyUser() && !user.isPureCallInUser() && !user.isMMRUser());

        if (ret) {
            BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
            if (boMgr != null) {
                // The breakout manager can veto a user who passed the checks above; if it is null,
                // the earlier result stands.
                ret = boMgr.canBeAssignedHost(user.getNodeId(), true);
            }
        }

        if (ret) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            // Without a local user there is nothing to compare against, so even a user who passed
            // every check is rejected.
            if (myself == null) {
                return false;
            }

            // safeString keeps equals from seeing a null GUID; a user whose GUID matches the
            // caller's own is not assignable.
            ret = !ZmStringUtils.safeString(user.getUserGUID())
                    .equals(ZmStringUtils.safeString(myself.getUserGUID()));
        }

        return ret;
    }

    public static boolean isLeaveActionAssignHost(LeaveBtnAction leaveAction) {
        // Only these four leave actions consider host assignment; any other action, including
        // null, returns false.
        if (leaveAction == LeaveBtnAction.BO_LEAVE_MEETING_BTN ||
                leaveAction == LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN||
                leaveAction == LeaveBtnAction.NORMAL_LEAVE_MEETING_AND_ROOM_BTN ||
                leaveAction == LeaveBtnAction.NORMAL_LEAVE_WITH_CALL_BTN) {
            return isLeaveAssignNewHostAvailable();
        }
        return false;
    }
}
