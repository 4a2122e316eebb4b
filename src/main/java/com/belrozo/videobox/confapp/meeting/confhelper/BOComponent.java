/*
 * Holds the meeting screen's activity and maps a leave action to its effect: stopping all breakout
 * rooms through BOMgr, or one of the LeaveMeetingUtils leave paths for that activity.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.utils.meeting.LeaveMeetingUtils;
import com.belrozo.videobox.view.panel.LeaveBtnAction;

/**
 * The meeting screen's breakout-room part: carries out the leave choices made in a meeting with
 * breakout rooms.
 */
public class BOComponent {
    @NonNull
    private final ConfActivity activity;

    public BOComponent(@NonNull ConfActivity activity) {
        this.activity = activity;
    }

    /** Ends all rooms, leaves keeping the phone call, or leaves the meeting. */
    public void selectBOLeaveType(@NonNull LeaveBtnAction action) {
        if (action == LeaveBtnAction.BO_TYPE_END_ALL_BO_BTN) {
            BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
            // With no breakout manager, ending all rooms does nothing and the user stays in the
            // meeting.
            if (boMgr != null) {
                boMgr.stopBO();
            }
        } else if (action == LeaveBtnAction.NORMAL_LEAVE_WITH_CALL_BTN) {
            LeaveMeetingUtils.leaveMeetingWithTelephone(activity);
        } else {
            // Any other action, including one unrelated to breakout rooms, falls back to a plain
            // leave.
            LeaveMeetingUtils.leaveMeeting(activity);
        }
    }
}
