/*
 * Opens the meeting screen through the MeetingScreens rule and checks what MeetingUtils and the
 * screen do with the conference state. This covers toolbar and header, muting, call-me dialing,
 * leave reasons from the engine, join info, cloud recording, alternative host names, participant
 * paging and the watermark. Engine events arrive through the ZmConfDefaultCallback singleton, and
 * results are read from the call lists and fields the conference objects record, or from dialogs
 * found with the MeetingScreenCase helpers. Setup makes user 1 myself. Teardown clears ConfMgr,
 * ConfDataHelper and the UI parameters, which all outlive a test; the engine callback is not
 * cleared.
 */
package com.belrozo.videobox.utils.meeting;

import static com.belrozo.videobox.MeetingScreenCase.click;
import static com.belrozo.videobox.MeetingScreenCase.idle;
import static com.belrozo.videobox.MeetingScreenCase.lastDialog;
import static com.belrozo.videobox.MeetingScreenCase.more;
import static com.belrozo.videobox.MeetingScreenCase.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.meetingparams.FullJmfParam;
import com.belrozo.videobox.broadcast.meetingparams.NetWorkErrorJmfParam;
import com.belrozo.videobox.broadcast.meetingparams.NormalJmfParam;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.confinst.ConfInstStateMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.conference.model.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.dialog.CallingOutDialog;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.sdk.ConfUiState;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.PListView;
import com.belrozo.videobox.view.ParticipantItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingUtilsTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final ZmConfDefaultCallback engine = ZmConfDefaultCallback.getInstance();
    private final ConfMgr conf = ConfMgr.getInstance();
    private final CmmConfContext context = conf.confContext;
    /**
     * JUnit builds a new instance for each test, so each test gets its own myself user with node
     * id 1, matched by myUserId in setup.
     */
    private final CmmUser me = user(1, "Ann");

    @Before
    public void joinMeeting() {
        ConfInstStateMgr.getInstance().initConfInstSink(1, 0);
        conf.confConnected = true;
        conf.userList.myself = me;
        conf.confStatusObj.myUserId = 1L;
        me.audioStatusObj.audiotype = 0;
    }

    @After
    public void reset() {
        ConfMgr.clearInstance();
        ConfDataHelper.clearInstance();
        ConfUiState.getInstance().setConfParams(null);
    }

    @Test
    public void toolbarAndHeaderShowTheMeeting() {
        // The chat label counts the unread indexes, three here, whatever their values.
        conf.unreadChatMessageIndexes = new int[] {4, 7, 9};
        conf.confStatusObj.allowRaiseHand = true;
        context.confEncryptionAlg = 1;
        context.meetingItem = new MeetingInfoProtos.MeetingInfoProto();
        context.meetingItem.meetingNumber = 123456789L;
        ConfActivityNormal activity = screen();

        assertEquals("Chat (3)", text(activity, R.id.btnChats));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRaiseHand).getVisibility());
        // The header shows a label instead of the number, which appears only in the info dialog,
        // grouped in threes.
        assertEquals("Meeting", text(activity, R.id.txtMeetingNumber));
        assertEquals(R.drawable.ic_encryption_ecb_on_dark, background(activity, R.id.encryption));
        activity.findViewById(R.id.panelMeetingInfo).performClick();
        idle();
        assertTrue(texts(lastDialog()).contains("Meeting ID: 123 456 789"));

        // The new count reaches the label only after the main looper runs; two seconds of looper
        // time are enough for it.
        conf.unreadChatMessageIndexes = new int[] {4, 7, 9, 10};
        ZmConfDefaultCallback.getInstance().OnChatMessageReceived(false, "m10", 2, "Bob", 0, null, "Hi", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Chat (4)", text(activity, R.id.btnChats));
    }

    @Test
    public void headerAndToolbarFollowTheMeetingOptions() {
        ConfActivityNormal activity = screen();
        context.chatOff = true;
        context.confEncryptionAlg = 2;
        conf.hasUnencryptedData = true;
        conf.boMgr.inBOMeeting = true;
        conf.boMgr.myBOMeetingName = "Room 2";
        // notifyActivity re-reads the conference state into the already open screen.
        MeetingUtils.notifyActivity(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.btnChats).getVisibility());
        // The raise-hand button is hidden because allowRaiseHand is left unset in this test.
        assertEquals(View.GONE, activity.findViewById(R.id.btnRaiseHand).getVisibility());
        assertEquals("Room 2", text(activity, R.id.txtMeetingNumber));
        // Unencrypted data overrides encryption algorithm 2 and selects the unencrypted icon.
        assertEquals(R.drawable.ic_unencrypted, background(activity, R.id.encryption));

        // End-to-end encryption wins over the unencrypted flag that is still set, for both the
        // header text and the icon.
        context.e2eEncMeeting = true;
        MeetingUtils.notifyActivity(activity);
        assertEquals("End-to-end encrypted", text(activity, R.id.txtMeetingNumber));
        assertEquals(R.drawable.ic_encryption_e2e, background(activity, R.id.encryption));

        Bundle params = new Bundle();
        params.putBoolean("no_text_meeting_id", true);
        // The no_text_meeting_id parameter hides both the header text and the encryption icon.
        ConfUiState.getInstance().setConfParams(new ConfParams(params));
        MeetingUtils.notifyActivity(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.txtMeetingNumber).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.encryption).getVisibility());
    }

    @Test
    public void audioButtonMutesAndUnmutes() {
        ConfActivityNormal activity = screen();
        AudioSessionMgr audio = conf.audioObj;
        activity.findViewById(R.id.btnAudio).performClick();
        // The first click sends user command 57 with 0 and records the self-mute.
        assertArrayEquals(new long[] {57, 0}, conf.userCmds.get(0));
        assertTrue(audio.mutedBySelf);

        // A refused command puts mutedBySelf back to oldMuteMyselfFlag, which is false here.
        conf.cmdResult = false;
        context.oldMuteMyselfFlag = false;
        activity.findViewById(R.id.btnAudio).performClick();
        assertFalse("a refused mute restores the flag", audio.mutedBySelf);

        // While myself is muted, the same button starts audio instead of muting.
        me.audioStatusObj.isMuted = true;
        activity.findViewById(R.id.btnAudio).performClick();
        assertTrue("unmute", audio.audioStarted);
        // Changing the flag alone does not relabel the button; only the engine's status event for
        // user 1 makes it re-read the state.
        me.audioStatusObj.isMuted = false;
        assertEquals("Unmute", text(activity, R.id.btnAudio));
        ZmConfDefaultCallback.getInstance().OnUserStatusChanged(10, 1, 0);
        assertEquals("the engine's word changes the button", "Mute", text(activity, R.id.btnAudio));
    }

    @Test
    public void callMeDialsTheSavedNumberAndOffersRetryWhenItFails() {
        ConfActivityNormal activity = screen();
        saveCallMeNumber("020 7946 0018", "44");
        conf.audioObj.audioSessionOn = true;
        // With call-out support, a login, an allowed country code and a saved number, the call is
        // dialed automatically. The dialed number drops the leading 0 and the spaces of the saved
        // number and puts + and the country code in front.
        assertTrue(MeetingUtils.checkAutoCallMyPhone(activity));
        idle();
        assertEquals(List.of("startCallOut:+442079460018"), conf.confStatusObj.calls);
        assertFalse("VoIP is turned off before the call", conf.audioObj.audioSessionOn);
        assertTrue(callingOutShown(activity));
        // The automatic call is made once, and a second check returns false while that first call
        // is recorded.
        assertFalse("only one automatic call", MeetingUtils.checkAutoCallMyPhone(activity));

        // Call-out status 4 closes the calling dialog and opens a failure dialog showing the
        // dialed number. Its Retry button dials the same number again and reopens the calling
        // dialog.
        engine.OnCallOutStatusChanged(4);
        idle();
        assertFalse(callingOutShown(activity));
        Dialog failed = lastDialog();
        assertTrue(texts(failed).contains("+442079460018"));
        click(failed, "Retry");
        assertEquals("startCallOut:+442079460018", conf.confStatusObj.calls.get(1));
        assertTrue(callingOutShown(activity));

        // Status 12 shows the number-not-supported message instead.
        engine.OnCallOutStatusChanged(12);
        assertTrue(texts(lastDialog()).contains(activity.getString(R.string.zm_msg_number_not_support_41171)));
    }

    @Test
    public void callMeThatDidNotStartMayBeTriedAgain() {
        ConfActivityNormal activity = screen();
        saveCallMeNumber("5550100", "1");
        // With actionResult false, starting the call-out fails, so no calling dialog appears and
        // the auto-call flag stays clear.
        conf.confStatusObj.actionResult = false;
        assertTrue(MeetingUtils.checkAutoCallMyPhone(activity));
        idle();
        assertFalse(callingOutShown(activity));
        assertFalse("a call that did not start may be tried again",
                ConfDataHelper.getInstance().ismIsAutoCalledOrCanceledCall());
        // Status events for a call that never started leave the flag clear.
        engine.OnCallOutStatusChanged(4);
        assertFalse("the status of a call not started here is not followed",
                ConfDataHelper.getInstance().ismIsAutoCalledOrCanceledCall());
        // Without the saved country, there is no number to dial, so the check returns false.
        PreferenceUtil.removeValue("callme.select_country");
        assertFalse("no country code, no number to call", MeetingUtils.checkAutoCallMyPhone(activity));
    }

    @Test
    public void engineLeaveReasonIsReportedToThePtSideAndClosesTheScreen() {
        context.participantLimit = 100;
        conf.lastNetworkErrorCode = 7;
        // Each leave reason maps to one reported ConfMgr call: 10 gives a plain leaveConference,
        // while 9, 1 and 23 give leave reasons 13, 14 and 29.
        int[] reasons = {10, 9, 1, 23};
        String[] reported = {null, "notifyConfLeaveReason:13,true,false", "notifyConfLeaveReason:14,true,true",
                "notifyConfLeaveReason:29,true,false"};
        List<NormalJmfParam> sent = new ArrayList<>();
        for (int i = 0; i < reasons.length; i++) {
            // Each round opens a fresh screen and reconnects, so the previous leave does not carry
            // into it.
            ConfActivityNormal activity = screen();
            meetingConnects();
            // Clearing first makes index 0 the first call caused by this leave.
            conf.calls.clear();
            engine.OnPTAskToLeave(reasons[i]);
            assertTrue(activity.isFinishing());
            assertEquals(reported[i] == null ? "leaveConference" : reported[i], conf.calls.get(0));
            List<Intent> intents = shadowOf(VideoBoxApplication.getNonNullInstance()).getBroadcastIntents();
            Intent last = intents.get(intents.size() - 1);
            // Every leave sends IPC type 16, with a parameter class chosen by the reason. Reason 9
            // carries the participant limit of 100 and reason 1 the last network error of 7;
            // reasons 10 and 23 get the plain NormalJmfParam.
            assertEquals(16, last.getIntExtra("ipc_type", 0));
            sent.add(last.getParcelableExtra("ipc_data"));
            assertEquals(reasons[i], sent.get(i).getErrorCode());
        }
        assertEquals(NormalJmfParam.class, sent.get(0).getClass());
        assertEquals(100, ((FullJmfParam) sent.get(1)).getParticipantLimits());
        assertEquals(7, ((NetWorkErrorJmfParam) sent.get(2)).getLastNetworkErrorCode());
        assertEquals(NormalJmfParam.class, sent.get(3).getClass());
        // Reconnects once more after the loop, since teardown does not reset the callback
        // singleton.
        meetingConnects();
    }

    @Test
    public void joinInfoTheEngineAskedForSwitchesTheScreenToTheConference() {
        ConfActivityNormal activity = screen();
        List<Object> modes = new ArrayList<>();
        // The handler records the data of every MODE_VIEW_CHANGED message, and returning the
        // result of add marks each one as handled.
        ConfUiCommandHelper.addConfInnerMsgTypes(activity, ZmUISessionType.View, new InnerMsgHandler<List<Object>>(modes) {
            @Override
            public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
                return modes.add(msg.getData());
            }
        }, new HashSet<>(Set.of(ZmConfInnerMsgType.MODE_VIEW_CHANGED)));
        engine.OnLaunchConfParamReady();
        engine.OnConfirmMeetingStatus(true, false);
        engine.OnConfStatusChanged(13);
        // After the launch, confirmation and status callbacks, submitting join info with a null
        // first argument causes exactly one view-mode change, to the conference view.
        MeetingUtils.submitJoinInfo(activity, null, "Ann");
        assertEquals(List.of(ZMConfEnumViewMode.CONF_VIEW), modes);
    }

    @Test
    public void cloudRecordingStartsPausesResumesAndStops() {
        ConfActivityNormal activity = screen();
        RecordMgr record = conf.recordMgr;
        record.canStartCMR = true;
        record.canControlCMR = true;
        // With the disclaimer required, the Record item only opens the disclaimer, and recording
        // starts when Continue is clicked.
        context.needPromptStartRecordingDisclaimer = true;
        context.startRecordingDisclaimer = new CustomizeInfo();
        context.startRecordingDisclaimer.title = "Recording";
        more(activity, "Record");
        assertFalse("not before the disclaimer is accepted", record.cmrInProgress);
        click(lastDialog(), activity.getString(R.string.zm_btn_continue));
        assertTrue(record.cmrInProgress);

        // Pause, resume and stop each go through the Recording item of the More menu and a button
        // in the dialog it opens.
        recordControl(activity, activity.getString(R.string.zm_btn_pause));
        assertTrue(record.cmrPaused);
        recordControl(activity, activity.getString(R.string.zm_btn_resume));
        assertFalse(record.cmrPaused);
        recordControl(activity, activity.getString(R.string.zm_btn_stop_recording));
        assertFalse(record.cmrInProgress);

        // Without the disclaimer, the Record item starts recording at once.
        context.needPromptStartRecordingDisclaimer = false;
        more(activity, "Record");
        assertTrue(record.cmrInProgress);
    }

    @Test
    public void alternativeHostNamesAndTheMoreForm() {
        Context app = VideoBoxApplication.getNonNullInstance();
        // The shown name is first and last name joined by a space, the last name alone when the
        // first is empty, and the email when both are empty.
        assertEquals("Ann Lee", MeetingUtils.getAlterHostNames(app, List.of(host("Ann", "Lee", "a@x.org"))));
        assertEquals("Lee", MeetingUtils.getAlterHostNames(app, List.of(host("", "Lee", "l@x.org"))));
        assertEquals("b@x.org", MeetingUtils.getAlterHostNames(app, List.of(host("", "", "b@x.org"))));
        // Several hosts show the first host's name followed by the count of the others, and an
        // empty list gives null.
        assertEquals("Lee and 2 more", MeetingUtils.getAlterHostNames(app,
                Arrays.asList(host("", "Lee", "l@x.org"), host("Bo", "", ""), host("Cy", "", ""))));
        assertNull(MeetingUtils.getAlterHostNames(app, new ArrayList<>()));
    }

    @Test
    public void participantListSplitsByPageSizeInSectionOrder() {
        // With the device reported as low-RAM, the on-screen list stops at 100 items.
        shadowOf((ActivityManager) VideoBoxApplication.getNonNullInstance()
                .getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        HashMap<String, List<ParticipantItem>> sections = new HashMap<>();
        sections.put(PListView.StatusPListItem.Others.name(), items(100, 100));
        sections.put(PListView.StatusPListItem.Host.name(), items(2, 1));
        sections.put(PListView.StatusPListItem.MySelf.name(), items(1, 1));
        List<ParticipantItem> onscreen = new ArrayList<>();
        List<ParticipantItem> offscreen = new ArrayList<>();
        // Sections fill the on-screen list in the order myself, host, others. Traced: id 1, then
        // id 2, then 98 of the others, ids 100 to 197, make 100. The other two go off-screen.
        MeetingUtils.classifyAll(sections, onscreen, offscreen);
        assertEquals(100, onscreen.size());
        assertEquals(1, onscreen.get(0).nodeId);
        assertEquals(2, onscreen.get(1).nodeId);
        assertEquals(197, onscreen.get(99).nodeId);
        assertEquals(2, offscreen.size());

        // A list that already holds 101 items takes nothing more, so all 102 section items go
        // off-screen, starting with myself's id 1.
        List<ParticipantItem> full = items(500, 101);
        offscreen.clear();
        MeetingUtils.classifyAll(sections, full, offscreen);
        assertEquals("a full page takes nothing more", 101, full.size());
        assertEquals(102, offscreen.size());
        assertEquals(1, offscreen.get(0).nodeId);

        CmmUser host = user(2, "Host");
        conf.confStatusObj.masterConfHostId = 2L;
        // The users are added as other, myself, host, yet the panel lists myself, then the host
        // chosen by masterConfHostId, then the rest.
        conf.userList.users.addAll(List.of(user(3, "Zed"), me, host));
        ConfActivityNormal activity = screen();
        PListView plist = activity.findViewById(R.id.plistView);
        activity.findViewById(R.id.btnPList).performClick();
        assertEquals(View.VISIBLE, plist.getVisibility());
        assertEquals("Ann", plist.getAdapter().getItem(0));
        assertEquals("Host", plist.getAdapter().getItem(1));
        assertEquals("Zed", plist.getAdapter().getItem(2));
    }

    @Test
    public void watermarkBitmapIsSizedForItsTextAlongTheDiagonal() {
        // Without watermark support and the watermark switched on, no bitmap is made.
        assertNull("no watermark while it is off", MeetingUtils.createWatermarkBitmap(1920, 1080, R.color.zm_conf_bar_text));
        context.supportConfidentialWaterMarker = true;
        conf.confStatusObj.watermarkOn = true;
        context.confidentialWaterMarker = "Ann Lee";
        Bitmap shortText = MeetingUtils.createWatermarkBitmap(1920, 1080, R.color.zm_conf_bar_text);
        context.confidentialWaterMarker = "Ann Lee, confidential, do not share";
        Bitmap longText = MeetingUtils.createWatermarkBitmap(1920, 1080, R.color.zm_conf_bar_text);
        Bitmap portrait = MeetingUtils.createWatermarkBitmap(1080, 1920, R.color.zm_conf_bar_text);
        // A longer text gives a wider bitmap, whose height is its width scaled by the target's
        // height over width. For 1920x1080 that is width times 1080 / 1920. For the portrait
        // target the integer steps give 1920 * 1920 / 1080 = 3413, then width times 3413 / 1920.
        assertEquals(Bitmap.Config.ARGB_8888, longText.getConfig());
        assertTrue(longText.getWidth() > shortText.getWidth());
        assertEquals("the target's proportions", 1080 * longText.getWidth() / 1920, longText.getHeight());
        assertEquals(1920 * 1920 / 1080 * portrait.getWidth() / 1920, portrait.getHeight());
    }

    /**
     * Each call opens a new activity through the rule.
     */
    private ConfActivityNormal screen() {
        return screens.open().get();
    }

    /** A new meeting is launched and connects: nobody is leaving or waiting to join. */
    private void meetingConnects() {
        engine.OnLaunchConfParamReady();
        engine.OnConfStatusChanged(13);
    }

    /**
     * Sets up everything the automatic call checks: a login, call-out support, the country code
     * among the allowed ones, and the number and country saved under the preference keys the code
     * reads. Removing callme.select_country later is what makes the check fail.
     */
    private void saveCallMeNumber(String number, String countryCode) {
        context.ptLogin = true;
        context.meetingItem = new MeetingInfoProtos.MeetingInfoProto();
        context.meetingItem.supportCallOutType = 1;
        context.meetingItem.calloutCountryCodes.add(countryCode);
        PreferenceUtil.saveStringValue("callme.phone_number", number);
        new SelectCountryCodeFragment.CountryCodeItem(countryCode).saveToPreference("callme.select_country");
    }

    private static void recordControl(ConfActivityNormal activity, String button) {
        more(activity, "Recording");
        click(lastDialog(), button);
    }

    /**
     * The calling dialog is found by its fragment tag, which is its class name.
     */
    private static boolean callingOutShown(ConfActivityNormal activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(CallingOutDialog.class.getName()) != null;
    }

    private static MeetingInfoProtos.AlterHost host(String first, String last, String email) {
        return MeetingInfoProtos.AlterHost.newBuilder().setFirstName(first).setLastName(last).setEmail(email).build();
    }

    /**
     * Builds items with consecutive node ids from firstId to firstId + count - 1.
     */
    private static List<ParticipantItem> items(long firstId, int count) {
        List<ParticipantItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new ParticipantItem(firstId + i, null));
        }
        return items;
    }

    private static CmmUser user(long nodeId, String name) {
        CmmUser user = new CmmUser();
        user.nodeId = nodeId;
        user.screenName = name;
        return user;
    }

    /**
     * Compares the resource id the background was created from, read through the Robolectric
     * shadow, rather than the drawables themselves.
     */
    private static int background(ConfActivityNormal activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(ConfActivityNormal activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
