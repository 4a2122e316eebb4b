/*
 * Feeds engine events into ZmConfDefaultCallback and ZmConfBoMasterCallback and checks what the
 * meeting screen shows and what a Recorder, registered on the View session, hears. Many callbacks
 * post their work to the main looper, so the tests idle it before asserting, or advance its clock
 * with idleFor to let timed batches fire. Some user status and user event callbacks are delivered
 * at once, and others are held and merged into batches whose timing depends on the burst size.
 * Teardown destroys the activity and resets the immersive managers and ConfMgr so each test starts
 * clean.
 */
package com.belrozo.videobox.conference.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.conference.audio.ImmersiveStatusMgr;
import com.belrozo.videobox.conference.confinst.ConfInstStateMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.handler.ConfControllerMgr;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.videomeetings.R;

/** The engine's conference events, entering through the callback, as the meeting screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class ZmConfDefaultCallbackTest {
    private final ZmConfDefaultCallback engine = ZmConfDefaultCallback.getInstance();
    private final ConfMgr conf = ConfMgr.getInstance();
    private ActivityController<ConfActivityNormal> controller;
    private ConfActivityNormal activity;
    /**
     * A new Recorder for each test, since JUnit builds a new test object each time.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void openScreen() {
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        activity = controller.get();
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
        ImmersiveStatusMgr.getInstance().reset();
        ZmImmersiveMgr.getInstance().clearData();
        ConfMgr.clearInstance();
    }

    @Test
    public void recordingStatusShowsTheRecordingReminder() {
        // Status 83 shows the RecordingReminderDialog fragment once the looper runs.
        engine.OnConfStatusChanged2(83, 0);
        idle();
        assertTrue(reminder().getDialog().isShowing());
    }

    @Test
    public void silentModeDropsCommandsOutsideItsListAndHidesTheReminder() {
        engine.OnConfStatusChanged2(83, 0);
        idle();
        DialogFragment reminder = reminder();
        // Switching to the silent view dismisses the reminder's dialog.
        activity.switchViewTo(ZMConfEnumViewMode.SILENT_VIEW);
        idle();
        assertNull(reminder.getDialog());

        listen(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, ZmConfUICmdType.DEVICE_STATUS_CHANGED);
        // With silent mode on, only status 8 gets through: status 83 and the device status are not
        // delivered, and no new reminder fragment is added.
        conf.confContext.inSilentMode = true;
        engine.OnConfStatusChanged2(83, 0);
        engine.OnConfStatusChanged2(8, 0);
        engine.OnDeviceStatusChanged(1, 0);
        idle();
        assertEquals(List.of("CONF_CMD_STATUS_CHANGED 8"), recorder.seen);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(RecordingReminderDialog.class.getName()));
    }

    @Test
    public void liveStreamFailureShowsItsTip() {
        CmmConfStatus.LiveChannel channel = new CmmConfStatus.LiveChannel();
        channel.name = "Town hall";
        conf.confStatusObj.liveChannels.add(channel);
        // Status 51 shows the live stream failure tip, whose message ends with the name of the one
        // live channel set up here.
        engine.OnConfStatusChanged2(51, 0);
        idle();
        Fragment tip = activity.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_LIVE_STREAM_START_FAIL.name());
        assertEquals("Live streaming failed: Town hall", tip.requireArguments().getString("message"));
    }

    @Test
    public void hostLayoutCommandsPutTheScreenIntoTheImmersiveSceneAndOut() {
        // The immersive scene shows the video pager and hides the scene panel.
        MeetingScreenCase.enterImmersiveMode();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoViewPager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panelSwitchScene).getVisibility());

        // Clearing the mode flag and sending status 182 brings the scene panel back.
        conf.immerseModeOn = false;
        engine.OnConfStatusChanged2(182, 0);
        idle();
        assertEquals("the scene panel is back when the mode ends",
                View.VISIBLE, activity.findViewById(R.id.panelSwitchScene).getVisibility());
    }

    @Test
    public void myVideoDeviceWindowIsHandedToTheVideoSession() {
        engine.OnMyVideoDeviceRunStarted(77, 0);
        // A call with 2 as the second argument leaves the stored handle at 77, so only the first
        // call reaches the video session.
        engine.OnMyVideoDeviceRunStarted(78, 2);
        assertEquals(77, conf.videoObj.videoHandle);
    }

    @Test
    public void userStatusesAndEventsArriveBatched() {
        listen(ZmConfUICmdType.USER_STATUS_CHANGED, ZmConfUICmdType.USERS_STATUS_CHANGED, ZmConfUICmdType.USER_EVENTS);
        // Statuses with cmd 5 and events of type 0 are held; status 99 with flag 1 and the type 4
        // event go out at once, each on its own.
        engine.OnUserStatusChanged(5, 7, 0);
        engine.OnUserStatusChanged(5, 8, 0);
        engine.OnUserStatusChanged(99, 9, 1);
        engine.OnUserEvent(0, 7, 70, 0);
        engine.OnUserEvent(0, 8, 80, 0);
        engine.OnUserEvent(4, 9, 90, 0);
        assertEquals(List.of("status 99 9", "events false 4 1"), recorder.seen);
        // Within 300 ms the held items arrive merged, as one users batch of [7, 8] and one events
        // batch of two.
        idleFor(300);
        assertEquals(List.of("status 99 9", "events false 4 1", "users false 5 [7, 8]", "events false 0 2"),
                recorder.seen);
        // The two users leave again, so the meeting's user count is as it was.
        engine.OnUserEvent(1, 7, 70, 0);
        engine.OnUserEvent(1, 8, 80, 0);
    }

    @Test
    public void aBurstIsHeldUntilItSlowsUnlessItReachesTheCap() {
        listen(ZmConfUICmdType.USERS_STATUS_CHANGED);
        // Forty statuses are not out after 300 ms but are after 600, as one batch not flagged
        // bulk; the Recorder prints the size because it is not under 40.
        statuses(10, 40);
        idleFor(300);
        assertTrue(recorder.seen.isEmpty());
        idleFor(300);
        assertEquals(List.of("users false 10 40"), recorder.seen);

        recorder.seen.clear();
        // Seventy statuses arrive within 600 ms, flagged bulk.
        statuses(10, 70);
        idleFor(600);
        assertEquals(List.of("users true 10 70"), recorder.seen);

        recorder.seen.clear();
        // A thousand statuses arrive within 300 ms, flagged bulk, which is sooner than the forty
        // did.
        statuses(10, 1000);
        idleFor(300);
        assertEquals(List.of("users true 10 1000"), recorder.seen);
    }

    @Test
    public void eventsMustEnterOnTheMainThread() throws InterruptedException {
        listen(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        // Called from another thread, the callback only posts the event, so nothing is heard until
        // the main looper runs.
        Thread engineThread = new Thread(() -> engine.OnConfStatusChanged2(8, 0));
        engineThread.start();
        engineThread.join();
        assertTrue(recorder.seen.isEmpty());
        idle();
        assertEquals(List.of("CONF_CMD_STATUS_CHANGED 8"), recorder.seen);

        List<Throwable> thrown = new ArrayList<>();
        // assertThrows runs on the other thread, where a failure would not reach JUnit; the size
        // check below proves the exception really was thrown there.
        Thread direct = new Thread(() -> thrown.add(assertThrows(IllegalThreadStateException.class, () ->
                ConfControllerMgr.getInstance().onConfNativeMsg(new ConfNativeMsg<>(
                        ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED, new CmdResult(8, 0))))));
        direct.start();
        direct.join();
        assertEquals(1, thrown.size());
    }

    @Test
    public void theBreakoutMasterCallbackDropsEventsUntilInitialised() {
        listen(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        // Before the sink is initialised, the breakout master callback drops the event.
        ZmConfBoMasterCallback.getInstance().OnConfStatusChanged2(8, 0);
        assertTrue(recorder.seen.isEmpty());
        // Initialised with the arguments 2 and 0; the finally block undoes this so later tests
        // find it uninitialised even if the call throws.
        ConfInstStateMgr.getInstance().initConfInstSink(2, 0);
        try {
            ZmConfBoMasterCallback.getInstance().OnConfStatusChanged2(8, 0);
        } finally {
            ConfInstStateMgr.getInstance().unInitConfInstSink(2, 0);
        }
        assertEquals(List.of("CONF_CMD_STATUS_CHANGED 8"), recorder.seen);
    }

    private void statuses(int cmd, int count) {
        // User ids run from 0 to count - 1, all with flag 0.
        for (int i = 0; i < count; i++) {
            engine.OnUserStatusChanged(cmd, i, 0);
        }
    }

    private DialogFragment reminder() {
        return (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RecordingReminderDialog.class.getName());
    }

    private void listen(ZmConfUICmdType... types) {
        // Set.of throws on duplicate elements, so each type may be passed only once.
        ConfUiCommandHelper.addConfUICommands(activity, ZmUISessionType.View, recorder, new HashSet<>(Set.of(types)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances the paused looper's clock by ms and runs the messages that come due, which is
        // what lets timed batches fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A handler that notes what reaches it; batches of 40 or more are noted by size. */
    private static final class Recorder extends UIEventHandler<String> {
        final List<String> seen = new ArrayList<>();

        Recorder() {
            super("recorder");
        }

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
            T data = cmdMsg.getData();
            // A CmdResult is shown by its command number, and other data by its string form.
            return seen.add(cmdMsg.getType() + " " + (data instanceof CmdResult ? ((CmdResult) data).getCmd() : data));
        }

        @Override
        public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag) {
            // Single statuses print without a bulk flag.
            return seen.add("status " + cmd + " " + userId);
        }

        @Override
        public boolean onUsersStatusChanged(int confInstType, boolean bulk, int cmd, @NonNull List<Long> users) {
            return seen.add("users " + bulk + " " + cmd + " " + (users.size() < 40 ? users : users.size()));
        }

        @Override
        public boolean onUserEvents(boolean bulk, int eventType, @NonNull List<UserEvent> events) {
            return seen.add("events " + bulk + " " + eventType + " " + events.size());
        }
    }
}
