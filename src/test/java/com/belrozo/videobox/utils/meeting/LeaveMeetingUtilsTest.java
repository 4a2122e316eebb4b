/*
 * Drives leaving a meeting through the screen's leave button and LeaveMeetingUtils. It checks the
 * calls ConfMgr and PTAppDelegation record, the last broadcast sent to the PT side, and whether
 * the activity finishes. Both singletons keep their recorded calls across tests, so teardown
 * clears them.
 */
package com.belrozo.videobox.utils.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.params.IntParam;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.view.panel.LeaveBtnAction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class LeaveMeetingUtilsTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final ConfMgr conf = ConfMgr.getInstance();

    @After
    public void reset() {
        ConfMgr.clearInstance();
        PTAppDelegation.getInstance().calls.clear();
    }

    @Test
    public void leaveButtonLeavesAndAHostsEndMeetingEnds() {
        conf.confConnected = true;
        ConfActivityNormal activity = screens.open().get();
        activity.findViewById(R.id.btnLeave).performClick();
        // A plain leave sends IPC type 14 carrying 45, reports leave reason 1, calls
        // leaveConference, and finishes the screen.
        assertEquals(45, lastPtBroadcast(14));
        assertEquals(List.of("notifyConfLeaveReason:1,true", "leaveConference"), conf.calls);
        assertTrue(activity.isFinishing());

        // The same ConfMgr is reused, so its calls are cleared to leave only those of the second
        // leave.
        conf.calls.clear();
        activity = screens.open().get();
        CmmUser host = new CmmUser();
        host.nodeId = 1;
        conf.userList.myself = host;
        // Myself's node id 1 equals the master host id, so the leave button opens a dialog instead
        // of leaving at once. Choosing to end for everyone sends 46 and calls endConference
        // instead of leaveConference.
        conf.confStatusObj.masterConfHostId = 1L;
        activity.findViewById(R.id.btnLeave).performClick();
        MeetingScreenCase.click(MeetingScreenCase.lastDialog(), "End meeting for all");
        assertEquals(46, lastPtBroadcast(14));
        assertEquals(List.of("notifyConfLeaveReason:1,true", "endConference"), conf.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leaveReasonFollowsTheConferenceStatusAndThePhoneCallStays() {
        // Conference status 9 turns the reported leave reason into 10.
        conf.confStatus = 9;
        ConfActivityNormal activity = screens.open().get();
        activity.getmBOComponent().selectBOLeaveType(LeaveBtnAction.NORMAL_LEAVE_WITH_CALL_BTN);
        // Leaving with the call kept records only the reason and conf command 54, and the screen
        // stays open.
        assertEquals(List.of("notifyConfLeaveReason:10,true"), conf.calls);
        assertEquals(List.of(54), conf.confCmds);
        assertFalse(activity.isFinishing());

        // With directShareClient set, leaveMeeting only stops presenting to the room and records
        // no further ConfMgr call.
        conf.confContext.directShareClient = true;
        LeaveMeetingUtils.leaveMeeting(activity);
        assertEquals(List.of("stopPresentToRoom(true)"), PTAppDelegation.getInstance().calls);
        assertEquals("the meeting itself is not left", 1, conf.calls.size());
        // Ending all breakout rooms goes to the breakout manager, which records the stop.
        LeaveMeetingUtils.endAllBreakoutRooms(activity);
        assertTrue(conf.boMgr.boStopped);
    }

    /** The IntParam of the last broadcast to the PT side, which must be of this IPC type. */
    private static int lastPtBroadcast(int type) {
        List<Intent> sent = shadowOf(VideoBoxApplication.getNonNullInstance()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // The type is asserted before ipc_data is read, so a broadcast of another type fails here
        // instead of at the IntParam cast.
        assertEquals(type, last.getIntExtra("ipc_type", 0));
        return ((IntParam) last.getParcelableExtra("ipc_data")).getData();
    }
}
