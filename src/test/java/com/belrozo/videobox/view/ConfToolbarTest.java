/*
 * Drives the meeting toolbar of the screen set up by MeetingScreenCase, clicking its buttons and
 * dialog entries and checking what reaches the engine. It checks flags on videoObj, shareObj and
 * audioObj, the recorded calls and userCmds, and the activities or fragments that are started.
 * joinMeeting makes Ann the local user and pushes the launch and status callbacks through
 * ZmConfDefaultCallback with confConnected set; leaveMeeting sends the reverse status and clears
 * ConfMgr. Chat messages also arrive through that callback, and the main looper has to be idled
 * before the dialog shows them.
 */
package com.belrozo.videobox.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belrozo.nydus.VideoCapturer;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.fragment.CallMyPhoneFragment;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

import us.zoom.videomeetings.R;

/** The toolbar's own actions, where no host listener takes the click, and the chat it opens. */
public class ConfToolbarTest extends MeetingScreenCase {
    private final ZmConfDefaultCallback callback = ZmConfDefaultCallback.getInstance();
    private CmmUser me;

    @Before
    public void joinMeeting() {
        me = addUser(1, "Ann");
        // audiotype 0 is what puts Play sound on into the more menu;
        // moreMenuOffersWhatTheMeetingAllows later sets it to 1, which removes that entry.
        me.audioStatusObj.audiotype = 0;
        engine.userList.myself = me;
        engine.confStatusObj.myUserId = 1L;
        callback.OnLaunchConfParamReady();
        engine.confConnected = true;
        callback.OnConfStatusChanged(13);
    }

    @After
    public void leaveMeeting() {
        engine.confConnected = false;
        callback.OnConfStatusChanged(0);
        ConfMgr.clearInstance();
    }

    @Test
    public void videoShareAndRaiseHandActOnTheEngine() {
        click(R.id.btnVideo);
        assertTrue(engine.videoObj.videoStarted);
        click(R.id.btnVideo);
        assertFalse(engine.videoObj.videoStarted);
        // A capturer still marked as capturing makes the next click leave video stopped; the
        // instance is cleared right after so the flag doesn't reach later clicks or tests.
        VideoCapturer.getInstance().capturing = true;
        click(R.id.btnVideo);
        VideoCapturer.clearInstance();
        assertFalse("a camera still capturing is stopped first", engine.videoObj.videoStarted);

        // The share button records startShare while shareStatus is 0, and stopShare once it is 1.
        click(R.id.btnShare);
        engine.shareObj.shareStatus = 1;
        click(R.id.btnShare);
        assertEquals(List.of("startShare", "stopShare"), engine.shareObj.calls);

        click(R.id.btnRaiseHand);
        me.raiseHandState = true;
        click(R.id.btnRaiseHand);
        // Both commands target user 1; the first code is sent while the hand is down, and the
        // second after raiseHandState is true.
        assertArrayEquals(new long[] {37, 1}, engine.userCmds.get(0));
        assertArrayEquals(new long[] {38, 1}, engine.userCmds.get(1));
    }

    @Test
    public void moreMenuOffersWhatTheMeetingAllows() {
        // Each flag here adds one entry: call-out support adds Call me, canStartCMR adds Record,
        // and the transcript flag adds Ask for live transcription.
        engine.confContext.meetingItem = new MeetingInfoProtos.MeetingInfoProto();
        engine.confContext.meetingItem.supportCallOutType = 1;
        engine.recordMgr.canStartCMR = true;
        engine.confStatusObj.allowRequestLiveTranscriptEnabled = true;
        click(R.id.btnMore);
        assertEquals("[Play sound on][Call me][Record][Ask for live transcription][Cancel]", texts(lastDialog()));
        // The dialog is closed before more() picks an entry by its label; Call me shows
        // CallMyPhoneFragment, tagged with its class name.
        click(lastDialog(), "Cancel");
        more(activity, "Call me");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CallMyPhoneFragment.class.getName()));

        // These changes reshape the menu: audiotype 1 drops Play sound on, a running transcription
        // drops the request entry, a recording in progress shows Recording, and being host adds
        // Security, which opens InMeetingSettingsActivity.
        me.audioStatusObj.audiotype = 1;
        engine.confStatusObj.liveTranscriptionStatus = 1;
        engine.recordMgr.cmrInProgress = true;
        me.host = true;
        click(R.id.btnMore);
        assertEquals("[Call me][Recording][Security][Cancel]", texts(lastDialog()));
        click(lastDialog(), "Security");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InMeetingSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void audioOutputSwitchesTheSpeakerWhereThereIsAnEarpiece() {
        AudioSessionMgr audio = engine.audioObj;
        // Without telephony there is no earpiece to choose, so the preference stays at -1.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        more(activity, "Play sound on");
        assertEquals("no phone and no headset: no earpiece to choose", -1, audio.preferedLoudSpeakerStatus);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // With an earpiece, each pick flips the preference: with the speaker off it becomes 1 and
        // the speaker turns on, and the next pick sets 0 and turns it off.
        audio.loudSpeakerOn = false;
        more(activity, "Play sound on");
        assertEquals(1, audio.preferedLoudSpeakerStatus);
        assertTrue(audio.loudSpeakerOn);
        more(activity, "Play sound on");
        assertEquals(0, audio.preferedLoudSpeakerStatus);
        assertFalse(audio.loudSpeakerOn);
    }

    @Test
    public void aHostChoosesToEndTheMeetingOrLeaveIt() {
        // masterConfHostId equals myUserId 1, so Ann is the host and is offered End meeting for
        // all.
        engine.confStatusObj.masterConfHostId = 1L;
        click(R.id.btnLeave);
        assertEquals("[End meeting for all][Leave meeting][Cancel]", texts(lastDialog()));
        click(lastDialog(), "Cancel");
        assertFalse(activity.isFinishing());

        click(R.id.btnLeave);
        click(lastDialog(), "Leave meeting");
        // Leaving records the leave reason before leaveConference, and the activity finishes.
        assertEquals(List.of("notifyConfLeaveReason:1,true", "leaveConference"), engine.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatListsTheMessagesToEveryoneAndThoseThatArriveWhileOpen() {
        addUser(2, "Bob");
        // m1 goes to everyone, m2 from Bob to Ann alone, and m3 between two other users; only m1
        // belongs in the everyone chat.
        callback.OnChatMessageReceived(false, "m1", 2, "Bob", 0, null, "Hello all", 0);
        callback.OnChatMessageReceived(false, "m2", 2, "Bob", 1, "Ann", "Psst", 0);
        callback.OnChatMessageReceived(false, "m3", 3, "Cy", 4, "Dan", "Not for Ann", 0);
        // flush lets the main looper run what is posted up to two seconds ahead, so the received
        // messages are in place before the dialog opens.
        flush();
        click(R.id.btnChats);
        assertEquals("[Chat][To: Everyone][Bob: Hello all][Close]", texts(lastDialog()));

        // A message that arrives while the dialog is open is appended to it.
        callback.OnChatMessageReceived(false, "m4", 1, "Ann", 0, null, "Hi Bob", 0);
        flush();
        assertEquals("[Chat][To: Everyone][Bob: Hello all][Ann: Hi Bob][Close]", texts(lastDialog()));

        click(lastDialog(), "Close");
        // startChat with Bob's node id opens the private chat, which holds only the Psst message.
        MeetingUtils.startChat(activity, 2);
        idle();
        assertEquals("[Chat][To: Bob][Bob: Psst][Close]", texts(lastDialog()));
    }

    /**
     * Clicks the toolbar view and then idles, so the dialogs and state changes its handler posts
     * are in place before asserting.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void flush() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
