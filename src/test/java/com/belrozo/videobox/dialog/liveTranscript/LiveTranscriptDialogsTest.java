/*
 * Tests the live-transcription request and approval dialogs, the notice that the host turned
 * transcription off, and the dialog that requires registration, all on the shared meeting screen.
 * Each test opens a dialog through the MeetingScreenCase helpers, then checks three things: the
 * dialog's bracketed texts, whether it is still showing, and the ordered command strings the test
 * engine records in engine.calls. setUp gives every test a meeting item with a registration URL
 * and one known user, 7, named Ann. tearDown turns the static SDK flag off, because one test
 * switches it on and it would otherwise stay on for later tests.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.conference.model.event.SessionState;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.util.SdkFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class LiveTranscriptDialogsTest extends MeetingScreenCase {
    /**
     * Shared tail of the approval message. Tests put the requester's name or "A participant" in
     * front of it, so one constant checks both wordings.
     */
    private static final String ASKS = "asks you to start live transcription.]";

    @Before
    public void setUp() {
        // The registration dialog reads its URL from this item, and the Register checks expect
        // exactly this URL back in the VIEW intent.
        engine.getConfContext().meetingItem = new MeetingInfoProtos.MeetingInfoProto();
        engine.getConfContext().meetingItem.webinarRegUrl = "https://example.com/register";
        // User 7 is the only user the engine knows, so a named request from 7 shows "Ann" and
        // every other case falls back to the generic wording.
        addUser(7, "Ann");
    }

    @After
    public void tearDown() {
        SdkFlags.sdkEnabled = false;
    }

    @Test
    public void requestDialogSendsANamedOrAnAnonymousRequest() {
        // With a current user set and requests allowed, the more menu offers the request entry
        // that this test opens twice.
        engine.userList.myself = engine.userList.users.get(0);
        engine.confStatusObj.allowRequestLiveTranscriptEnabled = true;
        more(activity, "Ask for live transcription");
        // texts gives the message first, then each button label, each in brackets.
        assertEquals("[Ask the host to start live transcription?][Request][Request anonymously][Cancel]", texts(lastDialog()));
        click(lastDialog(), "Request");
        more(activity, "Ask for live transcription");
        click(lastDialog(), "Request anonymously");
        // The boolean is the anonymous flag, in click order: Request sends false, and Request
        // anonymously sends true.
        assertEquals(List.of("sendStartLiveTranscriptRequest:false", "sendStartLiveTranscriptRequest:true"), engine.calls);
    }

    @Test
    public void queuedRequestsShowInTurnAndDeclineForeverTurnsThemOff() {
        engine.getConfStatusObj().allowRequestLiveTranscriptEnabled = true;
        // Three requests are queued: Ann by name, Ann anonymously, and user 8, whom the engine
        // does not know. Only one dialog shows at a time, and the next one appears when the
        // current one is answered.
        ApproveLiveTranscriptDialog.enqueue(activity, new SessionState(7, false));
        ApproveLiveTranscriptDialog.enqueue(activity, new SessionState(7, true));
        ApproveLiveTranscriptDialog.enqueue(activity, new SessionState(8, false));
        // Running the main looper lets the posted show of the first queued request happen.
        idle();
        assertTrue(texts(lastDialog()).contains("[Ann " + ASKS));
        click(lastDialog(), "Decline");
        // anonymous, then a user the engine does not know: the generic message
        assertTrue(texts(lastDialog()).contains("[A participant " + ASKS));
        click(lastDialog(), "Decline");
        Dialog third = lastDialog();
        assertTrue(texts(third).contains("[A participant " + ASKS));
        // The third request is the last one queued, so answering it closes the dialog and leaves
        // nothing to show next.
        click(third, "Decline and don't ask again");
        assertFalse(third.isShowing());
        assertFalse(engine.getConfStatusObj().allowRequestLiveTranscriptEnabled);
        // All three answers decline, so the engine gets three approveStartLiveTranscript:false
        // commands, including the one from "don't ask again".
        assertEquals(3, engine.calls.stream().filter("approveStartLiveTranscript:false"::equals).count());
    }

    @Test
    public void enableClearsTheQueueAndTheBackKeyLosesNoRequest() {
        ApproveLiveTranscriptDialog.enqueue(activity, new SessionState(7, false));
        idle();
        Dialog first = lastDialog();
        first.onBackPressed();
        // This request arrives while the first dialog is still open, so it waits in the queue.
        ApproveLiveTranscriptDialog.enqueue(activity, new SessionState(7, true));
        idle();
        assertTrue(first.isShowing());
        // Enable approves once and empties the queue. The waiting request never gets its own
        // dialog, so lastDialog is still the first one and the engine gets a single call.
        click(first, "Enable");
        assertEquals(first, lastDialog());
        assertEquals(List.of("approveStartLiveTranscript:true"), engine.calls);

        // Once the queue is empty, a new request opens a fresh dialog, and enabling it adds
        // exactly one more call, for two in total.
        ApproveLiveTranscriptDialog.enqueue(activity, new SessionState(7, false));
        idle();
        click(lastDialog(), "Enable");
        assertEquals(2, engine.calls.size());
    }

    @Test
    public void hostDisabledNoticeShowsWithOk() {
        HostDisableLiveTranscriptDialog.show(activity);
        idle();
        assertEquals("[The host has turned off live transcription.][OK]", texts(lastDialog()));
        click(lastDialog(), "OK");
        assertFalse(lastDialog().isShowing());
    }

    @Test
    public void registrationRequiredLogsInOrRegistersAndLeaves() {
        RegistrationRequiredDialog.show(activity);
        idle();
        Dialog dialog = lastDialog();
        assertTrue(texts(dialog).contains("[This meeting requires registration."));
        // Back is ignored, so the dialog can only be left through one of its buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, "Log in");
        assertEquals(List.of("loginToJoinMeeting"), engine.calls);

        RegistrationRequiredDialog.show(activity);
        idle();
        // Register opens the registration URL in an ACTION_VIEW intent, finishes the meeting
        // activity and leaves the conference, after the earlier loginToJoinMeeting call.
        click(lastDialog(), "Register");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/register", opened.getDataString());
        assertTrue(activity.isFinishing());
        assertEquals(List.of("loginToJoinMeeting", "leaveConference"), engine.calls);
    }

    @Test
    public void registrationForAWebinarCancelsOrOpensTheUrlLaterInSdkMode() {
        // The webinar flag switches the wording from meeting to webinar, and the buttons to Cancel
        // and Register.
        engine.getConfContext().webinar = true;
        RegistrationRequiredDialog.show(activity);
        idle();
        assertTrue(texts(lastDialog()).contains("[This webinar requires registration."));
        click(lastDialog(), "Cancel");
        assertEquals(List.of("leaveConference"), engine.calls);

        // In SDK mode, Register starts nothing at once. After 400 ms of main-looper time, the VIEW
        // intent is started from the application context, so the application's shadow is checked
        // and not the activity's.
        SdkFlags.sdkEnabled = true;
        RegistrationRequiredDialog.show(activity);
        idle();
        click(lastDialog(), "Register");
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/register", opened.getDataString());
    }
}
