/*
 * Drives ConfActivityNormal the way the host and the engine do: intent extras at start, taps on
 * the meeting view, a return to the participant list, a recreate during chat, and the local user's
 * join. Engine events are sent by calling ZmConfDefaultCallback directly, and ConfMgr fields are
 * set first so the handlers can read them. Time passes only when idleFor advances the main looper.
 * leaveMeeting disconnects and clears ConfMgr so the next test starts fresh.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.video.ThumbnailRenderView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import us.zoom.videomeetings.R;

/** The meeting screen as it starts, is tapped, is returned to, rotates and sees me join. */
@RunWith(RobolectricTestRunner.class)
public class ConfActivityNormalTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    /**
     * JUnit makes a new test instance for each method, so conf is the singleton current when this
     * test starts, the same one leaveMeeting later clears.
     */
    private final ZmConfDefaultCallback engine = ZmConfDefaultCallback.getInstance();
    private final ConfMgr conf = ConfMgr.getInstance();

    @After
    public void leaveMeeting() {
        // The flag is cleared before the status change so that its handler sees the meeting as not
        // connected.
        conf.confConnected = false;
        engine.OnConfStatusChanged(0);
        ConfMgr.clearInstance();
    }

    @Test
    public void theHostsStartParametersHideTheBars() {
        // Each open builds a fresh screen from its own intent, and the rule closes both after the
        // test.
        ConfActivityNormal activity = screens.open(new Intent().putExtra("no_titlebar", true)).get();
        assertEquals(View.GONE, activity.findViewById(R.id.panelTopBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confToolbar).getVisibility());
        activity = screens.open(new Intent().putExtra("no_bottom_toolbar", true)).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelTopBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.confToolbar).getVisibility());
    }

    @Test
    public void aTapOnTheMeetingShowsTheBarsUntilTheyHideAgain() {
        ConfActivityNormal activity = screens.open().get();
        View confView = activity.findViewById(R.id.confView);
        confView.performClick();
        // Five seconds after the first tap both bars are hidden; the second tap shows them again
        // without any idling.
        idleFor(5);
        assertEquals(View.GONE, activity.findViewById(R.id.confToolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.panelTopBar).getVisibility());
        confView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confToolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelTopBar).getVisibility());
    }

    @Test
    public void returningToTheParticipantListShowsIt() {
        ActivityController<ConfActivityNormal> screen = screens.open();
        // returnToPList starts an activity; its intent is taken from the shadow application and
        // delivered both to the open screen through newIntent and to a newly opened screen, and
        // both must show the list.
        MeetingUtils.returnToPList(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen.newIntent(intent);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.plistView).getVisibility());

        ConfActivityNormal opened = screens.open(intent).get();
        assertEquals(View.VISIBLE, opened.findViewById(R.id.plistView).getVisibility());
    }

    @Test
    public void chatThatArrivesWhileTheScreenRotatesIsKept() {
        ActivityController<ConfActivityNormal> screen = screens.open();
        join();
        // The message arrives before the recreate, so the rebuilt screen must still have it when
        // the chat opens.
        engine.OnChatMessageReceived(false, "m1", 2, "Bob", 0, null, "Hello all", 0);
        screen.recreate();
        idleFor(2);
        screen.get().findViewById(R.id.btnChats).performClick();
        idleFor(0);
        // texts gives each visible TextView in brackets, depth first, so the expected string
        // follows the dialog's layout order.
        assertEquals("[Chat][To: Everyone][Bob: Hello all][Close]", MeetingScreenCase.texts(MeetingScreenCase.lastDialog()));
    }

    @Test
    public void theThumbnailStartsWhenIJoinAfterTheScreenOpened() {
        ThumbnailRenderView thumbnail = screens.open().get().findViewById(R.id.thumbnailRenderView);
        assertEquals(View.INVISIBLE, thumbnail.getVisibility());
        CmmUser me = new CmmUser();
        // The same CmmUser object stays in userList.myself, so changing its nodeId later is what
        // the next status change reads.
        me.nodeId = 10;
        conf.userList.myself = me;
        engine.OnUserEvent(0, 10, 100, 0);
        join();
        idleFor(0);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertEquals(10, thumbnail.getUserId());

        // While immersive, the status change must not move the thumbnail to node 11, and nothing
        // starting with "unexpected call" may have been logged.
        MeetingScreenCase.enterImmersiveMode();
        me.nodeId = 11;
        engine.OnConfStatusChanged(14);
        idleFor(0);
        assertEquals("no run while immersive", 10, thumbnail.getUserId());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.startsWith("unexpected call"));
        }
        // Immersive mode is switched off and reported with command 182 before the status change,
        // which then moves the thumbnail to node 11.
        conf.immerseModeOn = false;
        engine.OnConfStatusChanged2(182, 0);
        engine.OnConfStatusChanged(14);
        idleFor(0);
        assertEquals(11, thumbnail.getUserId());
    }

    /**
     * The order matters: launch parameters first, then the connected flag, then the status change
     * whose handler reads that flag.
     */
    private void join() {
        engine.OnLaunchConfParamReady();
        conf.confConnected = true;
        engine.OnConfStatusChanged(13);
    }

    /**
     * A duration of 0 runs only the tasks already due and does not move the looper clock.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
