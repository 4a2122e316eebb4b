/*
 * Opens the meeting screen and registers a UI handler for PT_COMMON_EVENT that records each
 * command's data. It then sends IpcData through ZmConfBroadCastReceiver.sendBroadcast and idles
 * the main looper so the registered receivers deliver it. The tests check that a PT app event
 * arrives rebuilt as an AspectModeEvent, and that broadcasts carrying another payload type or no
 * IpcData at all add nothing.
 */
package com.belrozo.videobox.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.ipc.event.AspectModeEvent;
import com.belrozo.videobox.broadcast.params.PTAppEventParam;
import com.belrozo.videobox.broadcast.params.StringParam;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** IpcData between the PT side and the conference side, through the receivers the app registers. */
@RunWith(RobolectricTestRunner.class)
public class ZmBaseBroadCastReceiverTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    /**
     * Filled by the handler on the main looper; each test reads its size only after sendPtEvent
     * has idled.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<ConfActivityNormal> controller;

    @Before
    public void openScreen() {
        controller = screens.open();
        // Registered for the View session type and only for PT_COMMON_EVENT; the set is a mutable
        // HashSet copy of the Set.of.
        ConfUiCommandHelper.addConfUICommands(controller.get(), ZmUISessionType.View, new UIEventHandler<List<Object>>(events) {
            @Override
            public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
                // ArrayList.add always returns true, so every command is reported as handled.
                return events.add(cmdMsg.getData());
            }
        }, new HashSet<>(Set.of(ZmConfUICmdType.PT_COMMON_EVENT)));
    }

    @Test
    public void aPtEventSentToTheConferenceSideArrivesRebuilt() {
        sendPtEvent(5);
        assertEquals(1, events.size());
        // Sent as PTAppEventParam(5, 0) and received as an AspectModeEvent whose type is 5.
        assertEquals(5, ((AspectModeEvent) events.get(0)).getType());
    }

    @Test
    public void broadcastsWithoutAnIpcDataOrWithAnotherPayloadAreIgnored() {
        // This broadcast has the right type but a StringParam payload.
        ZmConfBroadCastReceiver.sendBroadcast(RuntimeEnvironment.getApplication(),
                new IpcData<>(ZmConfBroadCastReceiver.TYPE_PT_APP_EVENT, new StringParam("5")));
        // This is the bare action with the receivers' permission and no IpcData.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ZmConfBroadCastReceiver.ACTION),
                ZmBaseBroadCastReceiver.PERMISSION);
        // The two sends above are not idled; this send's idle delivers all three, so exactly one
        // event means both were dropped.
        sendPtEvent(6);
        assertEquals(1, events.size());
    }

    private static void sendPtEvent(int event) {
        ZmConfBroadCastReceiver.sendBroadcast(RuntimeEnvironment.getApplication(),
                new IpcData<>(ZmConfBroadCastReceiver.TYPE_PT_APP_EVENT, new PTAppEventParam(event, 0)));
        // Broadcast delivery is queued on the main looper, so without this idle events would stay
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
