/*
 * Tests the SDK service that the application hands out while the static SdkFlags.sdkEnabled flag
 * is on. It covers the boolean values the service writes to the in-memory SDK storage, annotation
 * calls forwarded to the active share's session, toolbar hiding, and status broadcasts.
 * LazyApplication lets each test set the flag before the Application is created. tearDown clears
 * the flag, the storage map and the conference parameters, because they are shared across tests.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.conference.jni.share.ZmDefaultShareSink;
import com.belrozo.videobox.util.SdkFlags;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import us.zoom.internal.jni.helper.ZoomMeetingSDKMemoryStorageHelper;

/** The Application is made on first use, so a test can turn the SDK on before it starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MeetingSdkServiceImplTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    /**
     * The storage helper's boolean map, keyed by number. Tests compare the whole map, so any extra
     * key fails them.
     */
    private final Map<Integer, Boolean> storage = ZoomMeetingSDKMemoryStorageHelper.getInstance().booleanValues;

    @After
    public void tearDown() {
        SdkFlags.sdkEnabled = false;
        storage.clear();
        ConfUiState.getInstance().setConfParams(null);
    }

    @Test
    public void sdkModulesStoreTheCustomizedUiPreferenceAndTheAudioMode() {
        MeetingSdkService service = startSdkApp();
        // Starting in SDK mode stores only 6020 as false.
        assertEquals(Map.of(6020, false), storage);

        useCustomizedMeetingUi();
        // Once the customized-UI preference is set, initModules writes 6019 and 6020 as true.
        service.initModules();
        assertEquals(Map.of(6019, true, 6020, true), storage);

        // Audio mode 1 stores false under 6028, and mode 2 stores true.
        service.setAudioMode(1);
        assertFalse(storage.get(6028));
        service.setAudioMode(2);
        assertTrue(storage.get(6028));
    }

    @Test
    public void aHostThatTurnsTheSdkOnAfterTheStartGetsTheWorkingServiceWhileItIsOn() {
        VideoBoxApplication app = (VideoBoxApplication) RuntimeEnvironment.getApplication();
        // The flag is turned on only after the Application exists, and the service returned still
        // writes to storage.
        SdkFlags.sdkEnabled = true;
        app.getMeetingSdkService().setAudioMode(1);
        assertEquals(Map.of(6020, false, 6028, false), storage);

        useCustomizedMeetingUi();
        SdkFlags.sdkEnabled = false;
        // With the flag off, setAudioMode writes nothing. Fetching the service again with the flag
        // back on does not apply the customized-UI preference, so the map is unchanged.
        app.getMeetingSdkService().setAudioMode(2);
        SdkFlags.sdkEnabled = true;
        app.getMeetingSdkService();
        assertEquals(Map.of(6020, false, 6028, false), storage);
    }

    @Test
    public void annotationCallsReachTheActiveSharesSessionWhileTheSdkModulesRun() {
        VideoBoxApplication app = (VideoBoxApplication) RuntimeEnvironment.getApplication();
        startSdkApp();
        AnnotationController controller = AnnotationController.getInstance();
        AnnotationSession session = ConfMgr.getInstance().getShareObj().getAnnotationSession();
        // My user id and the active share source are both 7, which makes the controller the
        // presenter.
        ConfMgr.getInstance().getConfStatusObj().myUserId = 7L;
        ZmDefaultShareSink.getInstance().OnActiveShareSourceChanged(7);
        assertTrue(controller.isPresenter());

        // Each controller setting and call must land on the share's annotation session, in this
        // order.
        controller.setCurAnnoTool(AnnoToolType.ANNO_TOOL_TYPE_PEN);
        controller.setToolWidth(8);
        controller.setToolColor(0xFF0000);
        controller.startAnnotation();
        controller.undo();
        controller.eraseAll();
        assertTrue(controller.stopAnnotation());
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, session.getTool());
        assertEquals(8, session.getLineWidth(AnnoToolType.ANNO_TOOL_TYPE_PEN));
        assertEquals(0xFF0000, session.getCurToolColor());
        assertEquals(List.of("startAnnotation", "undo", "eraseAll", "stopAnnotation"), session.calls);

        ZmDefaultShareSink.getInstance().OnActiveShareSourceChanged(8);
        assertFalse(controller.isPresenter());
        app.onTerminate();
        assertFalse(controller.redo());
    }

    @Test
    public void toolbarIsHiddenOnlyWhenTheStartRequestDisablesBothBars() {
        MeetingSdkService service = startSdkApp();
        assertFalse(service.isToolbarHidden());

        // The toolbar is hidden only when the start intent sets both no_bottom_toolbar and
        // no_titlebar; dropping the title-bar flag makes it visible again.
        ActivityController<ConfActivityNormal> both = startScreen(true, true);
        assertTrue(service.isToolbarHidden());
        both.pause().stop().destroy();

        ActivityController<ConfActivityNormal> bottomOnly = startScreen(true, false);
        assertFalse(service.isToolbarHidden());
        bottomOnly.pause().stop().destroy();
    }

    @Test
    public void inSdkModeTheConferenceStatusIsBroadcastToTheEmbeddingApp() {
        startSdkApp();
        // Status 13 is broadcast with the MEETING_STATUS action and a status extra. Status 14
        // comes after SDK mode is off, so it is not broadcast.
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(13);
        SdkFlags.sdkEnabled = false;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(14);
        List<Integer> statuses = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("us.zoom.videomeetings.intent.action.MEETING_STATUS".equals(intent.getAction())) {
                statuses.add(intent.getIntExtra("status", 0));
            }
        }
        assertEquals(List.of(13), statuses);
    }

    /** The embedding host's setting, in the program's preferences. */
    private static void useCustomizedMeetingUi() {
        // The preference file and key that initModules reads for the customized-UI setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("videobox_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("sdk_use_customized_meeting_ui", true).apply();
    }

    private static MeetingSdkService startSdkApp() {
        SdkFlags.sdkEnabled = true;
        return ((VideoBoxApplication) RuntimeEnvironment.getApplication()).getMeetingSdkService();
    }

    /**
     * Opens a meeting screen whose start intent carries the two toolbar extras.
     */
    private ActivityController<ConfActivityNormal> startScreen(boolean noBottomToolbar, boolean noTitleBar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfActivityNormal.class)
                .putExtra("no_bottom_toolbar", noBottomToolbar)
                .putExtra("no_titlebar", noTitleBar);
        return screens.open(intent);
    }
}
