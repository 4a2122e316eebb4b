package com.belrozo.videobox.confapp.meeting.confhelper;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.context.UISessionManager;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import us.zoom.videomeetings.R;

/** The far-end camera messages reach the meeting screen as the engine's camera-control translator sends them. */
public class ZmStopCameraCtrlViewTest extends MeetingScreenCase {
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
        send(ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL, 7L);
        Dialog request = lastDialog();
        assertEquals("[Ann asks to control your camera.][Decline][Approve]", texts(request));
        send(ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL, 7L);
        assertSame(request, lastDialog());
        click(request, "Approve");
        assertTrue(ConfFragmentDialogHelper.isTipShowing(activity.getSupportFragmentManager(), "fecc_appreoved"));
        send(ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL, 8L);
        click(lastDialog(), "Decline");
        assertEquals(List.of("handleFECCCmd:13,7", "handleFECCCmd:12,8"), video.calls);
    }

    @Test
    public void theStopControlShowsWithTheToolbarWhileSomeoneControlsTheCamera() {
        activity.showToolbar(true, false);
        assertEquals(View.GONE, stopControl.getVisibility());
        video.camControllerId = 7;
        send(ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL, 8L);
        assertEquals("[Bob asks to take over the control of your camera from Ann.][Decline][Approve]", texts(lastDialog()));
        click(lastDialog(), "Decline");
        activity.showToolbar(true, false);
        assertEquals(View.VISIBLE, stopControl.getVisibility());
        activity.showToolbar(false, false);
        assertEquals(View.GONE, stopControl.getVisibility());
        activity.showToolbar(true, false);
        send(ZmConfInnerMsgType.FECC_USER_GIVEUP_MY_CAM, 7L);
        assertEquals(View.GONE, stopControl.getVisibility());

        activity.showToolbar(true, false);
        stopControl.performClick();
        idle();
        assertEquals("[Stop the camera control?][Cancel][Stop]", texts(lastDialog()));
        click(lastDialog(), "Stop");
        assertEquals(View.GONE, stopControl.getVisibility());
        assertTrue(ConfFragmentDialogHelper.isTipShowing(activity.getSupportFragmentManager(), "fecc_abort_control"));
        assertEquals(List.of("handleFECCCmd:12,8", "handleFECCCmd:12,7"), video.calls);
    }

    private void send(ZmConfInnerMsgType type, Object data) {
        UISessionManager.getInstance().sendInnerMsg(activity, new ConfInnerMsg<>(type, data));
        idle();
    }
}
