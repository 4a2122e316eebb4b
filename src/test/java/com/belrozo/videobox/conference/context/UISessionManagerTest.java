/*
 * Checks how the meeting screen's UI sessions, reached through UISessionManager, show alerts and
 * pass on lifecycle events and UI commands. showAlert sends a SHOW_ALERT_DIALOG inner message
 * holding a ZMAlertDialog builder and an alert type, and the boolean result tells whether any
 * session handled it. An alert replaces earlier alerts only of its own type, and the driver mode
 * message dismisses the bandwidth alert. Listeners added through ConfUiCommandHelper hear the
 * screen until it is destroyed; after that, alerts are no longer handled.
 */
package com.belrozo.videobox.conference.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.conference.model.event.AlertDialogData;
import com.belrozo.videobox.conference.model.listener.ActivityListener;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/** The meeting screen's UI sessions, as its own parts reach them through UISessionManager. */
@RunWith(RobolectricTestRunner.class)
public class UISessionManagerTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private ActivityController<ConfActivityNormal> controller;
    private ConfActivityNormal activity;

    @Before
    public void openScreen() {
        // The MeetingScreens rule opens the screen, and the controller drives its lifecycle below.
        controller = screens.open();
        activity = controller.get();
    }

    @Test
    public void anAlertMessageShowsTheAlert() {
        // True means a session took the message and showed the alert.
        assertTrue(showAlert(ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZMAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAlertReplacesOnlyTheOneOfItsKindAndDriverModeDropsTheBandwidthAlert() {
        showAlert(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
        Dialog first = ShadowDialog.getLatestDialog();
        // A second bandwidth alert dismisses the first; the timeout alert after it leaves the
        // second one showing.
        showAlert(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
        Dialog second = ShadowDialog.getLatestDialog();
        showAlert(ZmAlertDialogType.CMR_TIMEOUT_MESSAGE);
        Dialog other = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // Entering driver mode dismisses the bandwidth alert while the timeout alert stays.
        UISessionManager.getInstance().sendInnerMsg(activity,
                new ConfInnerMsg<>(ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE, true));
        assertFalse(second.isShowing());
        assertTrue(other.isShowing());
    }

    @Test
    public void theScreensLifeReachesItsListenersAndItsEndDropsItsSessions() {
        List<String> heard = new ArrayList<>();
        // This listener is registered after the activity was created, so no "create" is heard;
        // only resume and destroy appear.
        ConfUiCommandHelper.addConfViewLifeCycle(activity.findViewById(R.id.confView), new ActivityListener() {
            @Override
            public void onActivityCreate(@NonNull ZMActivity created) {
                heard.add("create");
            }

            @Override
            public void onActivityDestroy() {
                heard.add("destroy");
            }

            @Override
            public void onActivityResume() {
                heard.add("resume");
            }
        });
        // The handler is registered on the View session for CONF_INFO_CHANGED only, and it returns
        // the result of add, which is true.
        ConfUiCommandHelper.addConfUICommands(activity, ZmUISessionType.View, new UIEventHandler<List<String>>(heard) {
            @Override
            public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
                return heard.add(cmdMsg.getType().name());
            }
        }, new HashSet<>(Set.of(ZmConfUICmdType.CONF_INFO_CHANGED)));
        controller.pause().resume();
        // Reaches the handler as CONF_INFO_CHANGED; the empty and zero arguments are not checked.
        ConfActivityTracker.getInstance().onConfInfoChanged(false, "", 0, "", 0, "", "", 0);
        controller.pause().stop().destroy();
        // This change is sent after destroy and is not heard, so the list ends with destroy.
        ConfActivityTracker.getInstance().onConfInfoChanged(false, "", 0, "", 0, "", "", 0);
        assertEquals(List.of("resume", "CONF_INFO_CHANGED", "destroy"), heard);
        // Once the screen is destroyed, no session takes the alert, so sendInnerMsg returns false.
        assertFalse(showAlert(ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
    }

    private boolean showAlert(ZmAlertDialogType type) {
        // The title is fixed; alerts are told apart by their type and by the dialog object each
        // one shows.
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(activity).setTitle(R.string.zm_btn_ok);
        return UISessionManager.getInstance().sendInnerMsg(activity,
                new ConfInnerMsg<>(ZmConfInnerMsgType.SHOW_ALERT_DIALOG, new AlertDialogData(builder, type)));
    }
}
