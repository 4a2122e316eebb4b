/*
 * Checks how phone call state stops and restarts meeting audio, driving a Robolectric
 * ConfActivityNormal together with the ConfMgr and callback singletons. Each test starts with
 * audio and playout running and the meeting connected. It then moves the call state through the
 * shadow TelephonyManager and idles the main looper so listeners react. Status 5 from
 * OnConfStatusChanged2 comes before every call the code should react to, and calls before it or
 * after the meeting ends change nothing. Teardown clears ConfMgr so state does not leak into the
 * next test.
 */
package com.belrozo.videobox.conference.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Phone calls during a meeting, from the meeting's start through the engine's callback. */
@RunWith(RobolectricTestRunner.class)
public class AudioStatusMgrTest {
    private final ZmConfDefaultCallback engine = ZmConfDefaultCallback.getInstance();
    /**
     * JUnit builds a new test object for each test, so conf and audio are read from the fresh
     * instance left by the previous test's clearInstance.
     */
    private final ConfMgr conf = ConfMgr.getInstance();
    private final AudioSessionMgr audio = conf.audioObj;
    private final CmmUser me = new CmmUser();
    private ActivityController<ConfActivityNormal> controller;

    @Before
    public void joinMeetingWithComputerAudio() {
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        me.audioStatusObj.audiotype = 0;
        conf.userList.myself = me;
        // Audio and playout run before any call arrives, so the tests can see what a call stops
        // and what its end restarts.
        audio.startAudio();
        audio.startPlayout();
        engine.OnLaunchConfParamReady();
        // confConnected is kept in step with the status passed next: true before 13, false before
        // 0.
        conf.confConnected = true;
        engine.OnConfStatusChanged(13);
    }

    /** Ends the meeting, then forgets it: the next test starts from an idle conference. */
    @After
    public void leaveMeeting() {
        conf.confConnected = false;
        engine.OnConfStatusChanged(0);
        controller.pause().stop().destroy();
        ConfMgr.clearInstance();
    }

    @Test
    public void anAnsweredCallStopsUnmutedAudioAndSaysSo() {
        engine.OnConfStatusChanged2(5, 0);
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(audio.audioStarted);
        assertFalse(audio.playoutStarted);
        assertEquals("Your meeting audio was stopped for a phone call.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallsEndRestartsWhatItStoppedAndMutedAudioIsLeftAlone() {
        engine.OnConfStatusChanged2(5, 0);
        callState(TelephonyManager.CALL_STATE_RINGING);
        me.audioStatusObj.isMuted = true;
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(audio.audioStarted);
        assertTrue(audio.playoutStarted);

        // Cleared so that the null check below sees only toasts from the next call.
        ShadowToast.reset();
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(audio.audioStarted);
        assertFalse(audio.playoutStarted);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsAreIgnoredBeforeTheAudioSessionStartsAndAfterTheMeetingEnds() {
        // Without status 5 first, an off-hook call leaves audio running.
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(audio.audioStarted);

        callState(TelephonyManager.CALL_STATE_IDLE);
        // Arming with status 5 and then ending the meeting with status 0 disarms again; setting
        // confConnected back alone, without status 13, does not re-arm.
        engine.OnConfStatusChanged2(5, 0);
        conf.confConnected = false;
        engine.OnConfStatusChanged(0);
        conf.confConnected = true;
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(audio.audioStarted);
    }

    @Test
    public void focusRefusedAtTheMeetingsStartIsAskedForAgain() throws Exception {
        conf.confConnected = false;
        engine.OnConfStatusChanged(0);
        // A new process: no focus helper yet.
        Field helper = AudioStatusMgr.class.getDeclaredField("audioFocusHelper");
        helper.setAccessible(true);
        // The field is private, so reflection is needed to clear it; the next connect then builds
        // a new helper.
        helper.set(AudioStatusMgr.getInstance(), null);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        conf.confConnected = true;
        engine.OnConfStatusChanged(13);
        // The refused request leaves focus not granted.
        assertFalse(AudioStatusMgr.getInstance().isAudioFocusGranted());

        // The grant is queued before the activity comes back, so only a renewed request on restart
        // and resume can turn focus to granted.
        shadowOf(audioManager).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        controller.pause().stop();
        controller.restart().resume();
        assertTrue(AudioStatusMgr.getInstance().isAudioFocusGranted());
    }

    private static void callState(int state) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
        // Runs the work the call state change posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
