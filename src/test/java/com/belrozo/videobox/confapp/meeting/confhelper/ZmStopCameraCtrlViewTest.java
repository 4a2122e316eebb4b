/*
 * Feeds far-end camera commands into the conference callback singleton and checks what the meeting
 * screen does with them: request dialogs, tip fragments, the stop-control panel, and the answers
 * the video session records in its calls list. Users 7 and 8 exist from setUp. send idles the main
 * looper after each command, so posted UI work has run before any assertion.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import us.zoom.videomeetings.R;

/** The engine's far-end camera commands about my camera, through the conference callback, on the meeting screen. */
public class ZmStopCameraCtrlViewTest extends MeetingScreenCase {
    /**
     * Command codes passed as the first argument of OnVideoFECCCmd; the tests rely only on the
     * roles their names give them.
     */
    private static final int REQUEST = 11;
    private static final int CONTROL = 13;
    private static final int GIVE_UP = 14;
    private VideoSessionMgr video;
    private View stopControl;

    @Before
    public void setUp() {
        video = engine.getVideoObj();
        addUser(7, "Ann");
        addUser(8, "Bob");
        stopControl = activity.findViewById(R.id.panelStopCameraControl);
    }

    @Test
    public void aCameraRequestIsApprovedOrDeclinedAndTheAnswerReachesTheVideoSession() {
        send(REQUEST, 7L);
        Dialog request = lastDialog();
        assertEquals("[Ann asks to control your camera.][Decline][Approve]", texts(request));
        // A second request from the same user while its dialog is open reuses that dialog instead
        // of stacking another.
        send(REQUEST, 7L);
        assertSame(request, lastDialog());
        click(request, "Approve");
        assertTrue(ConfFragmentDialogHelper.isTipShowing(activity.getSupportFragmentManager(), "fecc_appreoved"));
        send(REQUEST, 8L);
        click(lastDialog(), "Decline");
        // Answers are recorded in click order: approving user 7 sends 13, and declining user 8
        // sends 12.
        assertEquals(List.of("handleFECCCmd:13,7", "handleFECCCmd:12,8"), video.calls);
    }

    @Test
    public void theStopControlShowsWithTheToolbarWhileSomeoneControlsTheCamera() {
        activity.showToolbar(true, false);
        assertEquals(View.GONE, stopControl.getVisibility());
        // With user 7 already recorded as controller, a request from user 8 becomes a takeover
        // request that names both users.
        video.camControllerId = 7;
        send(REQUEST, 8L);
        assertEquals("[Bob asks to take over the control of your camera from Ann.][Decline][Approve]", texts(lastDialog()));
        click(lastDialog(), "Decline");
        send(CONTROL, 7L);
        assertTrue(ConfFragmentDialogHelper.isTipShowing(activity.getSupportFragmentManager(), "fecc_appreoved"));
        // While someone controls the camera, the stop panel follows the toolbar, shown with it and
        // gone when it hides; GIVE_UP then hides the panel even with the toolbar up.
        activity.showToolbar(true, false);
        assertEquals(View.VISIBLE, stopControl.getVisibility());
        activity.showToolbar(false, false);
        assertEquals(View.GONE, stopControl.getVisibility());
        activity.showToolbar(true, false);
        send(GIVE_UP, 7L);
        assertEquals(View.GONE, stopControl.getVisibility());

        activity.showToolbar(true, false);
        stopControl.performClick();
        // The click posts the confirmation dialog, so the looper must run before lastDialog can
        // find it.
        idle();
        assertEquals("[Stop the camera control?][Cancel][Stop]", texts(lastDialog()));
        click(lastDialog(), "Stop");
        assertEquals(View.GONE, stopControl.getVisibility());
        assertTrue(ConfFragmentDialogHelper.isTipShowing(activity.getSupportFragmentManager(), "fecc_abort_control"));
        // The first entry is the earlier decline of user 8; Stop answers the controller, user 7,
        // with the same 12.
        assertEquals(List.of("handleFECCCmd:12,8", "handleFECCCmd:12,7"), video.calls);
    }

    /** The engine's command about my camera, from this user. */
    private static void send(int command, long userId) {
        // Only the command and the user id vary; the other arguments stay fixed for every send.
        ZmConfDefaultCallback.getInstance().OnVideoFECCCmd(command, 0, userId, 1, 0, 0);
        idle();
    }
}
