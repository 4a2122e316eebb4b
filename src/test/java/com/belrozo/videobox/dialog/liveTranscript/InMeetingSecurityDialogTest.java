/*
 * Opens InMeetingSettingsActivity over the meeting screen that MeetingScreenCase provides, with me
 * as host of a connected meeting, and reads the page as the bracketed texts of its content view.
 * Clicks on rows are checked against the command codes the engine object records in confCmds and
 * the calls it records in calls. Engine callbacks refresh the page, and losing host or the
 * connection closes it. Every page opened is kept in pages so that teardown can destroy them all.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import static org.junit.Assert.*;

import android.widget.CheckedTextView;
import android.widget.TextView;

import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/** The security settings page, opened over the meeting screen. */
public class InMeetingSecurityDialogTest extends MeetingScreenCase {
    private final List<ActivityController<InMeetingSettingsActivity>> pages = new ArrayList<>();
    private CmmConfContext context;
    private CmmUser me;

    @Before
    public void setUp() {
        // Host status and the connection are both needed; without either, the page closes at once,
        // as the last test shows.
        engine.confConnected = true;
        me = addUser(1, "Me");
        me.host = true;
        engine.getUserList().myself = me;
        context = engine.getConfContext();
        // Feature flags are set before any page opens; attendee chat privilege 1 is shown as
        // Everyone in the first test.
        context.supportPutUserinWaitingListUponEntryFeature = true;
        context.allowParticipantRenameEnabled = true;
        context.suspendMeetingEnabled = true;
        engine.getConfStatusObj().attendeeChatPriviledge = 1;
    }

    @After
    public void tearDown() {
        pages.forEach(page -> page.pause().stop().destroy());
    }

    @Test
    public void hostSeesTheSwitchesAndEachClickSendsItsCommand() {
        InMeetingSettingsActivity page = open();
        assertEquals("[Security][Lock meeting][][Enable waiting room][][Hide profile pictures][]"
                + "[Allow participants to:][Share screen][][Chat with][Everyone][Start video][][Rename themselves][]"
                + "[Unmute themselves][][Remove participant][Suspend participant activities]", shown(page));
        // Seven rows are clicked but only six codes are recorded: the waiting room row sends none
        // and instead turns put-on-hold-on-entry on.
        for (int row : new int[] {R.id.panelOptionLockMeeting, R.id.optionHideProfilePictures, R.id.optionShareScreen,
                R.id.optionAllowPanelistVideo, R.id.optionAllowRename, R.id.optionAllowUnmute, R.id.optionEnableWaitingRoom}) {
            page.findViewById(row).performClick();
        }
        assertEquals(List.of(60, 137, 85, 120, 94, 92), engine.confCmds);
        assertTrue(engine.isPutOnHoldOnEntryOn());
        assertTrue(((CheckedTextView) page.findViewById(R.id.chkLockMeeting)).isChecked());
        // A second click on the now checked lock row sends 61, which becomes the seventh entry.
        page.findViewById(R.id.panelOptionLockMeeting).performClick();
        assertEquals(61, (int) engine.confCmds.get(6));
    }

    @Test
    public void webinarShowsAttendeeRowsAndLockedSwitchesIgnoreClicks() {
        context.webinar = true;
        // Locked share and rename switches ignore clicks, so only panelist video (118) and raise
        // hand (135) are recorded, in click order.
        context.shareSettingTypeLocked = true;
        context.allowParticipantRenameLocked = true;
        engine.allowAttendeeChat = true;
        InMeetingSettingsActivity page = open();
        String shown = shown(page);
        assertTrue(shown, shown.startsWith("[Security][Lock webinar][][Enable waiting room][][Allow panelists to:]"));
        assertTrue(shown, shown.endsWith("[Allow attendees to:][Raise hand][][Chat with][All panelists and attendees][Remove participant]"));
        for (int row : new int[] {R.id.optionShareScreen, R.id.optionAllowRename, R.id.optionAllowPanelistVideo,
                R.id.optionAllowAttendeeRaiseHand}) {
            page.findViewById(row).performClick();
        }
        assertEquals(List.of(118, 135), engine.confCmds);
    }

    @Test
    public void theEngineRefreshesThePageOnItsResults() {
        InMeetingSettingsActivity page = open();
        CheckedTextView lock = page.findViewById(R.id.chkLockMeeting);
        // With confLocked set, status 4 leaves the box unchecked and status 3 checks it.
        engine.getConfStatusObj().confLocked = true;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(4, 0);
        assertFalse(lock.isChecked());
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(3, 0);
        assertTrue(lock.isChecked());

        page.findViewById(R.id.panelAllowParticipantsChatWith).performClick();
        idle();
        // Choosing Host only sends privilege 3 to the engine; the label changes only after status
        // 28 reports the new privilege.
        click(lastDialog(), "Host only");
        assertEquals(List.of("changeAttendeeChatPriviledge:3"), engine.calls);
        engine.getConfStatusObj().attendeeChatPriviledge = 3;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(28, 0);
        assertEquals("Host only", ((TextView) page.findViewById(R.id.txtCurParticipantsPrivildge)).getText().toString());
    }

    @Test
    public void thePageClosesForANonHostOrOutsideTheMeeting() {
        InMeetingSettingsActivity page = open();
        assertFalse(page.isFinishing());
        me.host = false;
        // A status change for user 1, who is no longer host, finishes the open page; reopening as
        // non-host, or as host while disconnected, finishes at once.
        ZmConfDefaultCallback.getInstance().OnUserStatusChanged(1, 1, 0);
        idle();
        assertTrue(page.isFinishing());
        assertTrue(open().isFinishing());
        me.host = true;
        engine.confConnected = false;
        assertTrue(open().isFinishing());
    }

    private InMeetingSettingsActivity open() {
        ActivityController<InMeetingSettingsActivity> page = Robolectric.buildActivity(InMeetingSettingsActivity.class).setup();
        pages.add(page);
        // Idled so that work the page posts while opening has run before the page is read.
        idle();
        return page.get();
    }

    private static String shown(InMeetingSettingsActivity page) {
        // Reads the whole content view, so every row's label and value appear in order.
        return texts(page.findViewById(android.R.id.content));
    }
}
