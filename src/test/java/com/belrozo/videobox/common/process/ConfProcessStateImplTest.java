/*
 * Builds ConfActivityNormal, puts the engine in the connected state, then drives the activity
 * through pause, stop, restart and resume. It checks what VideoSessionMgr records: video off in
 * the background, back on at the return, an alert when the restart fails, and no change while
 * Mainboard reports that it is not initialised. The state lives in the process-wide ConfMgr and
 * ConfDataHelper singletons, so closeScreen disconnects, destroys the activity and clears both.
 */
package com.belrozo.videobox.common.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.mainboard.Mainboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.videomeetings.R;

/** The app going to the background and coming back, as the activity lifecycle reports it. */
@RunWith(RobolectricTestRunner.class)
public class ConfProcessStateImplTest {
    /**
     * Read when JUnit builds the test instance, so it is the video object of the singleton this
     * test's screen uses; closeScreen clears that singleton for the next test.
     */
    private final VideoSessionMgr video = ConfMgr.getInstance().videoObj;
    private ActivityController<ConfActivityNormal> controller;

    /** The program's start loads the engine (Mainboard). */
    @Before
    public void startWithTheEngineLoaded() {
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        // The order is the same as a join: launch parameters, then the connected flag, then the
        // status change that reads it.
        ZmConfDefaultCallback.getInstance().OnLaunchConfParamReady();
        ConfMgr.getInstance().confConnected = true;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(13);
    }

    @After
    public void closeScreen() {
        ConfMgr.getInstance().confConnected = false;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(0);
        controller.pause().stop().destroy();
        ConfDataHelper.clearInstance();
        ConfMgr.clearInstance();
    }

    @Test
    public void theBackgroundStopsMyVideoAndTheReturnResumesIt() {
        // Set directly, as if my video were on before going to the background.
        video.videoStarted = true;
        controller.pause().stop();
        assertFalse(video.videoStarted);
        controller.restart().resume();
        assertTrue(video.videoStarted);
    }

    @Test
    public void aCameraThatFailsToRestartIsReportedOnceAndVideoOffStaysOff() {
        video.videoStarted = true;
        controller.pause().stop();
        // Set while the screen is stopped, so the restart's video start reports failure and the
        // alert below must appear.
        video.actionResult = false;
        controller.restart().resume();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.zm_alert_title);
        assertEquals("Cannot start your video", title.getText().toString());

        // ShadowDialog.reset drops the recorded dialogs, so the null check below sees only dialogs
        // from the next cycle.
        ShadowDialog.reset();
        // Video that was off before going to the background must stay off after the return, and no
        // alert may appear.
        video.videoStarted = false;
        video.actionResult = true;
        controller.pause().stop().restart().resume();
        assertFalse(video.videoStarted);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nothingHappensWhileTheEngineIsNotInitialised() {
        // With the engine marked as not initialised, stopping leaves the video flag as it was.
        Mainboard.mainboard.initialized = false;
        video.videoStarted = true;
        controller.pause().stop();
        assertTrue(video.videoStarted);
    }
}
