/*
 * Checks how PreMeetingUtils hands a join to PTApp, whose singleton records each engine call as a
 * string in calls. joinMeetingById turns its arguments and the current user profile into one
 * joinConf record. joinScheduledMeeting either goes back to the running meeting by starting
 * ConfActivityNormal, or records a join or a start for another meeting. The fields set on the
 * shared PTApp decide which path is taken.
 */
package com.belrozo.videobox.utils.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToConfIntentWrapper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreMeetingUtilsTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final PTApp ptApp = PTApp.getInstance();

    /**
     * Runs after each test because PTApp.getInstance() returns the same object every time, so the
     * fields set here would otherwise carry into the next test's recorded calls and branch
     * choices.
     */
    @After
    public void reset() {
        ptApp.calls.clear();
        ptApp.currentUserProfile = null;
        ptApp.activeCall = false;
        ptApp.activeMeetingNo = 0;
    }

    @Test
    public void joiningByNumberOrIdStartsTheJoinUnderMyName() {
        ConfActivityNormal activity = screens.open().get();
        // With no profile and no name, the recorded screen name is empty, and with 0 as the first
        // argument the number string 123456789 is passed on.
        PreMeetingUtils.joinMeetingById(activity, 0, "123456789", null, null, null, false, null);
        ptApp.currentUserProfile = new PTUserProfile();
        ptApp.currentUserProfile.userName = "Ann";
        // The nonzero 987 is passed on while the number string becomes null, and the given name
        // Guest is used instead of the profile's Ann; team, tok and jwt all appear in the record.
        PreMeetingUtils.joinMeetingById(activity, 987, "123456789", "Guest", "team", "tok", false, "jwt");
        // With the boolean true, the record has 0 and the number string again, tok becomes null
        // while jwt stays, and the null name falls back to the profile name Ann.
        PreMeetingUtils.joinMeetingById(activity, 987, "123456789", null, "team", "tok", true, "jwt");
        assertEquals(List.of("joinConf(0,123456789,null,,false,null,null)",
                "joinConf(987,null,team,Guest,false,tok,jwt)",
                "joinConf(0,123456789,null,Ann,true,null,jwt)"), ptApp.calls);
    }

    @Test
    public void joiningTheRunningMeetingReturnsToTheMeetingScreen() {
        ConfActivityNormal activity = screens.open().get();
        // An active call whose meeting number equals the item's makes joinScheduledMeeting start
        // the meeting screen with the returnToConf action instead of calling the engine.
        ptApp.activeCall = true;
        ptApp.activeMeetingNo = 123456789L;
        PreMeetingUtils.joinScheduledMeeting(activity, item(123456789L, false), false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfActivityNormal.class.getName(), intent.getComponent().getClassName());
        assertEquals("returnToConf", intent.getAction());
        assertTrue(intent.getParcelableExtra("confintent") instanceof ZMReturnToConfIntentWrapper);
        assertTrue(ptApp.calls.isEmpty());

        // 555 differs from the active meeting, so no activity is started: an item that cannot be
        // started is joined, and one that can be started is started with its id.
        PreMeetingUtils.joinScheduledMeeting(activity, item(555L, false), false);
        PreMeetingUtils.joinScheduledMeeting(activity, item(555L, true), false);
        assertEquals(List.of("joinConf(0,555,null,,false,null,null)", "startMeeting(555,id)"), ptApp.calls);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The second argument, id, is the value that shows up in the startMeeting record; the other
     * flags and nulls stay fixed.
     */
    private static ScheduledMeetingItem item(long meetingNo, boolean canStart) {
        return new ScheduledMeetingItem(meetingNo, "id", canStart, false, null, null, null, null);
    }
}
