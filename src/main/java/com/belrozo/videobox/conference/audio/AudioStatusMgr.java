/*
 * Tracks phone calls, headset and Bluetooth SCO events, and Android audio focus during a
 * conference, and turns them into stop, restart and routing calls on the conference's
 * AudioSessionMgr. startMonitoring registers a telephony listener, picking a ringer-silencing
 * variant on whitelisted Android P+ devices. It then subscribes to headset events and requests
 * focus, and from then on those callbacks drive the state. Separate flags record why audio was
 * stopped (call off-hook, focus loss, pause), so each resume path restarts only what its own stop
 * path stopped. updateAudioRoute and applyPreferredAudioType pick speaker, Bluetooth or earpiece
 * and end in updateAudioSourceType, which recomputes the source and route codes and notifies UI
 * and SDK listeners.
 */
package com.belrozo.videobox.conference.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.sdk.SdkAudioSourceNotifier;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import org.webrtc.voiceengine.VoiceEngineCompat;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmDeviceWhitelistUtils;
import us.zoom.androidlib.utils.ZmNotificationUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * Process-wide singleton; the private constructor leaves the static INSTANCE as the only object,
 * so all listeners and callers share one set of flags.
 */
public final class AudioStatusMgr implements HeadsetUtil.IHeadsetConnectionListener {
    private static final String LOG_TAG = "ZmAudioStatusMgr";
    private static AudioStatusMgr INSTANCE = new AudioStatusMgr();

    /**
     * Created lazily by requestAudioFocus and kept afterwards; while it is still null,
     * isAudioFocusGranted reports false and release skips abandoning focus.
     */
    private AudioFocusHelper audioFocusHelper;

    /**
     * Set true only by conference command 5 in onConfEvent and false only by reset; while it is
     * false, the call, pause and resume paths leave the audio session alone.
     */
    private boolean audioSessionActive = false;
    /**
     * Seeded from getCallState when a telephony listener is registered, then set by the off-hook
     * handler and cleared by the idle handler; while true, headset events are ignored and route
     * updates stop audio instead of routing it.
     */
    private boolean isPhoneCallActive = false;
    /**
     * Marks that playout was stopped for a phone call; onPhoneCallIdle restores audio only when
     * this is set, and pauseAudio does nothing while it is set, so the call path alone owns the
     * restore.
     */
    private boolean isAudioStoppedByCallOffHook = false;
    /**
     * Set when an unmuted capture of audio type 0 was stopped for a call; read when the call goes
     * idle or the user's audio type changes to 1, then cleared.
     */
    private boolean shouldRestartAudioAfterCall = false;
    /**
     * Same idea for focus loss: set when a loss stopped an unmuted type-0 capture, consumed by the
     * next focus gain.
     */
    private boolean shouldRestartAudioOnFocusGain = false;
    /**
     * True only when silenceRinger itself switched the ringer from normal to vibrate, so
     * restoreRinger never undoes a mode the user chose.
     */
    private boolean ringerModeSilenced = false;
    private boolean audioEnabled = false;
    /**
     * -1 means no preference; written by applyPreferredAudioType, where 3 starts the Bluetooth
     * headset and 2 the wired one. In updateAudioRoute a value of 3 or -1 lets Bluetooth win even
     * with a wired headset plugged in.
     */
    private int preferredAudioType = -1;

    /**
     * Source code 0 to 3 and route code -1 to 2, both written only by updateAudioSourceType; reset
     * puts both back to 0.
     */
    private int audioSourceType = 0;
    private int audioRouteType = 0;

    /**
     * Bound to the looper of the thread that loads this class; it carries the delayed route
     * updates, and release removes every pending one.
     */
    private final Handler handler = new Handler();

    /**
     * Hides the two focus APIs: a prebuilt AudioFocusRequest on Android O and later, the
     * stream-based call on older versions. The listener is fixed at construction and used for both
     * request and abandon.
     */
    private static final class AudioFocusHelper {
        /**
         * Starts false and turns true only on a grant, so requestAudioFocus asks again until focus
         * is granted and again after a loss or release.
         */
        private boolean focusGranted = false;
        private AudioManager audioManager;
        private AudioManager.OnAudioFocusChangeListener focusChangeListener;
        @RequiresApi(api = Build.VERSION_CODES.O)
        private AudioFocusRequest focusRequest = null;

        private AudioFocusHelper(@NonNull AudioManager.OnAudioFocusChangeListener l) {
            focusChangeListener = l;
            audioManager = (AudioManager) VideoBoxApplication.getNonNullInstance()
                    .getSystemService(Context.AUDIO_SERVICE);
            // One request object is built and reused, because abandonAudioFocusRequest must
            // receive the same request that was granted. Delayed gain is accepted, so a request
            // can return AUDIOFOCUS_REQUEST_DELAYED; requestFocus treats that as not granted, and
            // the later grant arrives through the listener.
            if (ZmOsUtils.isAtLeastO()) {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(focusChangeListener)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .build())
                        .build();
            }
        }

        /**
         * Fetches the AudioManager again if the constructor got null, then decides whether a
         * request or abandon can go ahead.
         */
        private boolean isFocusUnavailable() {
            if (audioManager == null) {
                audioManager = (AudioManager) VideoBoxApplication.getNonNullInstance()
                        .getSystemService(Context.AUDIO_SERVICE);
            }
            if (ZmOsUtils.isAtLeastO() && focusRequest == null) {
                return false;
            }

            return focusChangeListener == null || audioManager == null;
        }

        /**
         * True only for AUDIOFOCUS_REQUEST_GRANTED; failed and delayed results both give false. It
         * does not set focusGranted itself: callers do that through handleAudioFocus.
         */
        public boolean requestFocus() {
            if (isFocusUnavailable()) {
                return false;
            }
            int result;

            if (ZmOsUtils.isAtLeastO()) {
                result = audioManager.requestAudioFocus(focusRequest);
            } else {
                // Pre-O devices ask for full gain on the voice-call stream, matching the
                // voice-communication usage of the O+ request.
                result = audioManager.requestAudioFocus(
                        focusChangeListener,
                        AudioManager.STREAM_VOICE_CALL,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
            ZMLog.d(LOG_TAG, "requestAudioFocus: " + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true;
            }
            return false;
        }

        /**
         * Returns true when the system accepts the abandon; its callers ignore the result and
         * clear focusGranted regardless.
         */
        public boolean abandonFocus() {
            if (isFocusUnavailable()) {
                return false;
            }
            int result;
            if (ZmOsUtils.isAtLeastO()) {
                result = audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                result = audioManager.abandonAudioFocus(focusChangeListener);
            }
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    @Nullable
    private PhoneStateListener phoneStateListener;

    private AudioStatusMgr() {
    }

    public static AudioStatusMgr getInstance() {
        return INSTANCE;
    }

    /**
     * The telephony listener is registered before focus is requested, so isPhoneCallActive already
     * reflects a call in progress when handleAudioFocus and route updates run.
     */
    public void startMonitoring() {
        if (ZmOsUtils.isAtLeastP() && ZmDeviceWhitelistUtils.isInRingerModeWhiteList()) {
            registerPhoneStateListenerWithRinger();
        } else {
            registerPhoneStateListener();
        }
        HeadsetUtil.getInstance().addListener(this);
        requestAudioFocus();
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    private boolean isAudioSessionActive() {
        return audioSessionActive;
    }

    private void setAudioSessionActive(boolean audioSessionActive) {
        this.audioSessionActive = audioSessionActive;
    }

    public int getAudioSourceType() {
        return audioSourceType;
    }

    public int getAudioRouteType() {
        return audioRouteType;
    }

    public boolean isPhoneCallActive() {
        return isPhoneCallActive;
    }

    public boolean isAudioFocusGranted() {
        if (audioFocusHelper != null) {
            return audioFocusHelper.focusGranted;
        }
        return false;
    }

    private void setAudioFocusGranted(boolean granted) {
        if (audioFocusHelper != null) {
            audioFocusHelper.focusGranted = granted;
        }
    }

    /**
     * Undoes startMonitoring's listener and focus work and drops pending delayed route updates, so
     * none fires after teardown.
     */
    protected void release() {
        unregisterPhoneStateListener();
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
            setAudioFocusGranted(false);
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHeadsetStatusChanged(boolean hasMic, boolean connected) {
        if (isPhoneCallActive) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isConfConnected()) {
            return;
        }
        AudioSessionMgr audioMgr = confMgr.getAudioObj();
        if (audioMgr == null) {
            return;
        }
        if (hasMic || connected) {
            audioMgr.setPreferedLoudSpeakerStatus(-1);
        }
        updateAudioRoute();
        audioMgr.notifyHeadsetStatusChanged(connected, hasMic);
    }

    @Override
    public void onBluetoothScoAudioStatus(boolean on) {
        // Only a SCO link going down needs a new route, for example falling back to the speaker;
        // the source type is refreshed in both cases. Unlike the headset handler, this runs
        // without a connected conference.
        if (!on) {
            updateAudioRoute();
        }
        updateAudioSourceType();
        ConfMgr confMgr = ConfMgr.getInstance();
        AudioSessionMgr audioMgr = confMgr.getAudioObj();
        if (audioMgr == null) {
            return;
        }
        audioMgr.notifyBluetoothScoAudioStatus(on, isPhoneCallActive);
    }

    /**
     * Picks the output route. During a call with an active session it stops playout once, guarded
     * by isAudioStoppedByCallOffHook. Otherwise the loudspeaker preference decides: 1 forces the
     * speaker, and any other value tries Bluetooth and then falls back to the earpiece or speaker.
     * Every path, including the Bluetooth early return, ends in updateAudioSourceType.
     */
    public void updateAudioRoute() {
        ConfMgr confMgr = ConfMgr.getInstance();
        AudioSessionMgr audioMgr = confMgr.getAudioObj();
        if (audioMgr != null) {
            if (isPhoneCallActive) {
                if (audioSessionActive) {
                    if (!isAudioStoppedByCallOffHook) {
                        audioMgr.setLoudSpeakerStatus(false);
                        CmmUser myself = confMgr.getMyself();
                        if (myself != null) {
                            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                            if (audioStatus != null) {
                                // Only a live, unmuted type-0 capture is stopped and flagged, so a
                                // muted user stays muted when the call ends.
                                if (audioStatus.getAudiotype() == 0L
                                        && !audioStatus.getIsMuted()) {
                                    audioMgr.stopAudio();
                                    shouldRestartAudioAfterCall = true;
                                }
                            }
                        }
                        audioMgr.stopPlayout();
                        isAudioStoppedByCallOffHook = true;
                    }
                }
            } else {
                if (audioMgr.getPreferedLoudSpeakerStatus() != 1) {
                    ZMLog.d(LOG_TAG, "isBluetoothHeadsetOn: " + HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                            + ", ismIsUseA2dpMode: " + audioMgr.ismIsUseA2dpMode()
                            + ", mPreferAudioType: " + preferredAudioType);
                    // Worked case: Bluetooth on, not in A2DP mode, preferredAudioType 2 and a
                    // wired headset on makes the last clause false (2 is neither 3 nor -1, and
                    // wired is on), so the code drops to the non-Bluetooth branch. With preference
                    // -1 and both headsets on, Bluetooth is chosen.
                    if (HeadsetUtil.getInstance().isBluetoothHeadsetOn() && !audioMgr.ismIsUseA2dpMode()
                            && (preferredAudioType == 3
                            || preferredAudioType == -1
                            || !HeadsetUtil.getInstance().isWiredHeadsetOn())) {
                        // Without focus, Bluetooth is not started and control falls through to
                        // stopBluetoothHeadset; a later focus gain schedules this method again.
                        if (isAudioFocusGranted()) {
                            audioMgr.startBluetoothHeadset();
                            updateAudioSourceType();
                            return;
                        }
                    }
                    audioMgr.stopBluetoothHeadset();
                    // Preference 0 forces the earpiece. Other values turn the speaker on only with
                    // no headset of either kind and a connected conference; for example, -1 with
                    // nothing plugged in while connected gives the speaker.
                    if (audioMgr.getPreferedLoudSpeakerStatus() == 0) {
                        audioMgr.setLoudSpeakerStatus(false);
                    } else {
                        audioMgr.setLoudSpeakerStatus(!HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                                && !HeadsetUtil.getInstance().isWiredHeadsetOn()
                                && ConfMgr.getInstance().isConfConnected());
                    }
                } else {
                    // Preference 1 forces the speaker and drops any Bluetooth link.
                    audioMgr.stopBluetoothHeadset();
                    audioMgr.setLoudSpeakerStatus(true);
                }
            }
        }
        updateAudioSourceType();
    }

    /**
     * The preference is stored before anything else, so later updateAudioRoute calls honour it
     * even when no audio object exists yet. Unlike updateAudioRoute, value 3 starts Bluetooth
     * without checking focus or A2DP mode, and the speaker decision ignores whether the conference
     * is connected.
     */
    public void applyPreferredAudioType(final int audioType) {
        ConfMgr confMgr = ConfMgr.getInstance();
        preferredAudioType = audioType;
        AudioSessionMgr audioMgr = confMgr.getAudioObj();
        if (audioMgr != null) {
            if (isPhoneCallActive) {
                if (audioSessionActive) {
                    if (!isAudioStoppedByCallOffHook) {
                        audioMgr.setLoudSpeakerStatus(false);
                        CmmUser myself = confMgr.getMyself();
                        if (myself != null) {
                            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                            if (audioStatus != null) {
                                if (audioStatus.getAudiotype() == 0L
                                        && !audioStatus.getIsMuted()) {
                                    audioMgr.stopAudio();
                                    shouldRestartAudioAfterCall = true;
                                }
                            }
                        }
                        audioMgr.stopPlayout();
                        isAudioStoppedByCallOffHook = true;
                    }
                }
            } else {
                if (audioMgr.getPreferedLoudSpeakerStatus() != 1) {
                    if (audioType == 3 && HeadsetUtil.getInstance().isBluetoothHeadsetOn()) {
                        audioMgr.startBluetoothHeadset();
                        updateAudioSourceType();
                        return;
                    }
                    audioMgr.stopBluetoothHeadset();
                    // Value 2 starts the wired headset; the speaker check below then sees the
                    // wired headset as on and keeps the speaker off unless the preference is 1.
                    if (audioType == 2) {
                        audioMgr.startWiredHeadset();
                    }
                    if (audioMgr.getPreferedLoudSpeakerStatus() == 0) {
                        audioMgr.setLoudSpeakerStatus(false);
                    } else {
                        audioMgr.setLoudSpeakerStatus(!HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                                && !HeadsetUtil.getInstance().isWiredHeadsetOn());
                    }
                } else {
                    audioMgr.stopBluetoothHeadset();
                    audioMgr.setLoudSpeakerStatus(true);
                }
            }
        }
        updateAudioSourceType();
    }

    /**
     * Acts only with a connected conference and an active session; the missing-object case is
     * logged rather than thrown.
     */
    public void tryTurnOnAudioSession() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.isConfConnected()) {
            if (audioSessionActive) {
                AudioSessionMgr audioMgr = confMgr.getAudioObj();
                if (audioMgr == null) {
                    ZMLog.e(LOG_TAG, "tryTurnOnAudioSession: get audioMgr failed");
                    return;
                }
                audioMgr.turnOnOffAudioSession(true);
            }
        }
    }

    /**
     * Re-selects the default microphone. For an audio type other than 0 it reselects and returns
     * true whatever the selection returns. For type 0, an unmuted capture is stopped around the
     * switch and restarted, and the result is startAudio's; a muted user gets true only if
     * selection succeeded. Any missing object or inactive session yields false.
     */
    public boolean resetMicrophone() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.isConfConnected()) {
            if (audioSessionActive) {
                AudioSessionMgr audioMgr = confMgr.getAudioObj();
                if (audioMgr == null) {
                    return false;
                }
                CmmUser myself = confMgr.getMyself();
                if (myself == null) {
                    return false;
                }
                ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                if (audioStatus == null) {
                    return false;
                }
                boolean shouldUnmute = false;
                if (audioStatus.getAudiotype() != 0L) {
                    audioMgr.unSelectMicrophone();
                    audioMgr.selectDefaultMicrophone();
                    return true;
                } else {
                    shouldUnmute = !audioStatus.getIsMuted();
                }
                if (shouldUnmute) {
                    audioMgr.stopAudio();
                }
                audioMgr.unSelectMicrophone();
                if (!audioMgr.selectDefaultMicrophone()) {
                    return false;
                }
                if (shouldUnmute) {
                    return audioMgr.startAudio();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Seeds isPhoneCallActive from the current call state so a call already in progress counts.
     * Ringing is always treated as off-hook, while off-hook is ignored in Do Not Disturb mode. A
     * failing listen is only logged.
     */
    private void registerPhoneStateListener() {
        TelephonyManager tm = (TelephonyManager) VideoBoxApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }

        isPhoneCallActive = tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onDataConnectionStateChanged(int state, int networkType) {
            }

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        onPhoneCallIdle();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (!ZmNotificationUtils.isInDnDMode(VideoBoxApplication.getGlobalContext())) {
                            onPhoneCallOffHook();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        onPhoneCallOffHook();
                        break;
                }
            }
        };
        try {
            tm.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, null);
        }
    }

    /**
     * Only command 5 is handled: it marks the session active and routes audio at once; other
     * commands return false for other handlers.
     */
    protected boolean onConfEvent(@NonNull CmdResult result) {
        switch (result.getCmd()) {
            case 5:
                audioSessionActive = true;
                updateAudioRoute();
                return true;
        }
        return false;
    }

    /**
     * Returns true for handled command ids even when isMyself is false, so the command counts as
     * consumed either way.
     */
    protected boolean onUiCommand(int cmd, boolean isMyself, int nParam) {
        switch (cmd) {
            // Type change for the local user; commands 10 and 82 below just forward nParam to the
            // UI.
            case 23:
                if (isMyself) {
                    onMyAudioTypeChanged();
                }
                return true;
            case 10:
            case 82:
                if (isMyself) {
                    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED,
                            nParam));
                }
                return true;
        }
        return false;
    }

    /**
     * Tells the UI first, then acts by audio type. For type 1 it restarts capture when a call had
     * flagged it and the status is muted, and sends IPC 17. Type 0 re-routes; other types stop the
     * proximity screen-off wake lock.
     */
    private void onMyAudioTypeChanged() {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser myself = confMgr.getMyself();
        if (myself == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (audioStatus == null) {
            return;
        }
        AudioSessionMgr audioMgr = confMgr.getAudioObj();
        if (audioMgr == null) {
            return;
        }

        ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED, null));

        long audioType = audioStatus.getAudiotype();
        if (audioType == 1L) {
            ZMLog.d(LOG_TAG, "onUserAudioTypeChanged, my audio is switched to telephony. "
                            + "mIsAudioStoppedByCallOffHook=%b, isMuted=%b",
                    isAudioStoppedByCallOffHook, audioStatus.getIsMuted());
            if (shouldRestartAudioAfterCall && audioStatus.getIsMuted()) {
                audioMgr.startAudio();
                shouldRestartAudioAfterCall = false;
            }

            ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(),
                    new IpcData<>(17, null));
        }

        if (audioType == 0L) {
            updateAudioRoute();
        } else {
            ZmUIUtils.stopProximityScreenOffWakeLock();
        }
    }

    /**
     * Variant for whitelisted Android P+ devices: ringing only silences the ringer and does not
     * stop audio. Idle and off-hook restore the ringer before the usual handling, and off-hook
     * here ignores Do Not Disturb.
     */
    private void registerPhoneStateListenerWithRinger() {
        TelephonyManager tm = (TelephonyManager) VideoBoxApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }

        isPhoneCallActive = tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onDataConnectionStateChanged(int state, int networkType) {
            }

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        restoreRinger();
                        onPhoneCallIdle();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        restoreRinger();
                        onPhoneCallOffHook();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        silenceRinger();
                        break;
                }
            }
        };
        try {
            tm.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, null);
        }
    }

    /**
     * Same device choice as startMonitoring, without headset subscription or focus request.
     */
    private void registerPhoneStateListenerForDevice() {
        if (ZmOsUtils.isAtLeastP() && ZmDeviceWhitelistUtils.isInRingerModeWhiteList()) {
            registerPhoneStateListenerWithRinger();
        } else {
            registerPhoneStateListener();
        }
    }

    /**
     * No-op when nothing was registered; the field is left set after unregistering.
     */
    public void unregisterPhoneStateListener() {
        if (phoneStateListener == null) {
            return;
        }

        TelephonyManager tm = (TelephonyManager) VideoBoxApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        try {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, null);
        }
    }

    /**
     * Recomputes source and route codes. Outside communication mode, with telephony or a headset,
     * the loudspeaker branch gives source 0 and a route by headset; otherwise the source comes
     * from the headset and the route is 0. For example, speaker off with Bluetooth on in A2DP mode
     * gives source 3, route 0. In communication mode, or with neither telephony nor a headset, the
     * result is source 0, route -1.
     */
    private void updateAudioSourceType() {
        ConfMgr confMgr = ConfMgr.getInstance();
        AudioSessionMgr audioMgr = confMgr.getAudioObj();
        if (audioMgr == null) {
            return;
        }
        boolean isInVoipMode = org.webrtc.voiceengine.a.a() == AudioManager.MODE_IN_COMMUNICATION;
        boolean isTelephonyOn = ZmDeviceUtils.isFeatureTelephonySupported(VideoBoxApplication.getInstance());

        HeadsetUtil headsetUtil = HeadsetUtil.getInstance();
        boolean isHeadsetConnected = headsetUtil.isBluetoothHeadsetOn() || headsetUtil.isWiredHeadsetOn();
        int oldAudioSource = audioSourceType;

        if (!isInVoipMode && (isTelephonyOn || isHeadsetConnected)) {
            // The speaker flag counts only when SCO audio is not both on and supported; a working
            // SCO link overrides it.
            if (audioMgr.getLoudSpeakerStatus()
                    && (!headsetUtil.isBluetoothScoAudioOn() || !VoiceEngineCompat.isBluetoothScoSupported())) {
                audioSourceType = 0;
                if (headsetUtil.isBluetoothHeadsetOn()) {
                    audioRouteType = 0;
                } else if (headsetUtil.isWiredHeadsetOn()) {
                    audioRouteType = 2;
                } else {
                    audioRouteType = 1;
                }
            } else {
                if (headsetUtil.isBluetoothScoAudioOn() && VoiceEngineCompat.isBluetoothScoSupported()) {
                    audioSourceType = 3;
                } else if (headsetUtil.isBluetoothHeadsetOn()
                        && (audioMgr.ismIsUseA2dpMode() || audioMgr.isStarttingSco())) {
                    audioSourceType = 3;
                } else if (headsetUtil.isWiredHeadsetOn()) {
                    audioSourceType = 2;
                } else {
                    audioSourceType = 1;
                }
                audioRouteType = 0;
            }
        } else {
            audioSourceType = 0;
            audioRouteType = -1;
        }
        // The UI gets a message only when the source changed; the SDK notifier is called on every
        // run.
        if (oldAudioSource != audioSourceType) {
            ConfActivityTracker.getInstance().onConfNativeMsg(
                    new ConfNativeMsg(ZmConfNativeMsgType.MY_AUDIO_SOURCE_TYPE_CHANGED, audioSourceType));
        }
        SdkAudioSourceNotifier.getInstance().onAudioSourceTypeChanged(audioSourceType);
    }

    /**
     * Creates the helper once, mapping every gain variant to handleAudioFocus(true) and every loss
     * variant to handleAudioFocus(false). Later calls request again only while focus is not
     * granted, so a denied first request is retried at once in the same call and on each later
     * call.
     */
    public void requestAudioFocus() {
        if (audioFocusHelper == null) {
            audioFocusHelper = new AudioFocusHelper(
                    new AudioManager.OnAudioFocusChangeListener() {

                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            ZMLog.d(LOG_TAG, "onAudioFocusChange: " + focusChange);
                            switch (focusChange) {
                                case AudioManager.AUDIOFOCUS_GAIN:
                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                                    handleAudioFocus(true);
                                    break;
                                case AudioManager.AUDIOFOCUS_LOSS:
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                    handleAudioFocus(false);
                                    break;
                            }
                        }
                    });
            if (audioFocusHelper.requestFocus()) {
                handleAudioFocus(true);
            }
        }

        if (!audioFocusHelper.focusGranted) {
            if (audioFocusHelper.requestFocus()) {
                handleAudioFocus(true);
            }
        }
    }

    /**
     * Same teardown as the second half of release, without unregistering the phone listener.
     */
    private void releaseAudioFocus() {
        if (audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
            setAudioFocusGranted(false);
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Records the grant state first, so isAudioFocusGranted is right even when the rest is
     * skipped. Further work happens only for audio type 0 with a Bluetooth headset on and not in
     * A2DP mode.
     */
    private void handleAudioFocus(boolean gain) {
        ZMLog.d(LOG_TAG,
                "handleAudioFocus: audioType = " + MeetingUtils.getMyAudioType()
                        + ", btOn = " + HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                        + ", gain = " + gain);

        setAudioFocusGranted(gain);
        if (MeetingUtils.getMyAudioType() != 0L) {
            return;
        }

        if (!HeadsetUtil.getInstance().isBluetoothHeadsetOn()) {
            return;
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        AudioSessionMgr sessionMgr = confMgr.getAudioObj();
        if (sessionMgr == null) {
            return;
        }
        if (sessionMgr.ismIsUseA2dpMode()) {
            return;
        }

        if (gain) {
            // resume audio
            sessionMgr.resetScoUnexpectedDisconnectTimes();
            VoiceEngineCompat.blacklistBluetoothSco(false);
            sessionMgr.startPlayout();
            if (shouldRestartAudioOnFocusGain) {
                sessionMgr.startAudio();
                shouldRestartAudioOnFocusGain = false;
            }
            if (VideoBoxApplication.getGlobalContext() != null) {
                AudioManager am = (AudioManager) VideoBoxApplication.getGlobalContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                if (!am.isBluetoothScoOn()) {
                    sessionMgr.stopBluetoothHeadset();
                }
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAudioRoute();
                }
            }, 1000);
        } else {
            // Loss stops playout; an unmuted type-0 capture is also stopped and flagged for
            // restart on the next gain.
            sessionMgr.stopPlayout();
            CmmUser myself = confMgr.getMyself();
            if (myself == null) {
                return;
            }
            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
            if (audioStatus == null) {
                return;
            }
            if (audioStatus.getAudiotype() == 0L && !audioStatus.getIsMuted()) {
                MeetingUtils.stopAudioSession(sessionMgr);
                shouldRestartAudioOnFocusGain = true;
            }
        }
    }

    /**
     * The flag is set before any check, so headset events and route updates see the call even when
     * no conference is connected. A toast is shown only when an unmuted capture was actually
     * stopped.
     */
    private void onPhoneCallOffHook() {
        ZMLog.i(LOG_TAG, "onPhoneCallOffHook");
        isPhoneCallActive = true;
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.isConfConnected()) {
            if (audioSessionActive) {
                AudioSessionMgr audioMgr = confMgr.getAudioObj();
                if (audioMgr != null) {
                    if (audioSessionActive) {
                        CmmUser myself = confMgr.getMyself();
                        if (myself == null) {
                            return;
                        }
                        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                        if (audioStatus == null) {
                            return;
                        }
                        if (audioStatus.getAudiotype() == 0L
                                && !audioStatus.getIsMuted()) {
                            MeetingUtils.stopAudioSession(audioMgr);
                            shouldRestartAudioAfterCall = true;
                            ZMToast.show(VideoBoxApplication.getInstance(),
                                    R.string.zm_msg_audio_stopped_by_call_offhook,
                                    Toast.LENGTH_LONG);
                        }

                        audioMgr.setLoudSpeakerStatus(false);
                        audioMgr.stopPlayout();
                        isAudioStoppedByCallOffHook = true;
                    }
                    updateAudioSourceType();
                }
            }
        }
    }

    /**
     * Clears the call flag in every case, but restores audio only if the call stopped it. A
     * missing user or audio status returns early with isAudioStoppedByCallOffHook still set, so
     * the next idle tries again. The route is rebuilt two seconds later.
     */
    private void onPhoneCallIdle() {
        ZMLog.i(LOG_TAG, "onPhoneCallIdle");
        isPhoneCallActive = false;
        if (!isAudioStoppedByCallOffHook) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.isConfConnected()) {
            if (audioSessionActive) {
                AudioSessionMgr audioMgr = confMgr.getAudioObj();
                if (audioMgr != null) {
                    CmmUser myself = confMgr.getMyself();
                    if (myself == null) {
                        return;
                    }
                    audioMgr.startPlayout();
                    ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                    if (audioStatus == null) {
                        return;
                    }
                    if (audioStatus.getAudiotype() == 0L && shouldRestartAudioAfterCall
                            && audioStatus.getIsMuted()) {
                        audioMgr.startAudio();
                    }
                    isAudioStoppedByCallOffHook = false;
                    shouldRestartAudioAfterCall = false;
                    audioMgr.resetScoUnexpectedDisconnectTimes();
                    VoiceEngineCompat.blacklistBluetoothSco(false);
                    handler.postDelayed(new RouteUpdateRunnable(this), 2000);
                }
            }
        }
    }

    /**
     * Null when the application has no global context, so callers must check before use.
     */
    @Nullable
    private static AudioManager getAudioManager() {
        Context context = VideoBoxApplication.getGlobalContext();
        if (context != null) {
            return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return null;
    }

    /**
     * Skipped with a wired headset. Only a normal ringer is switched to vibrate and marked as
     * changed here; any exception is logged and the mode is left as it was.
     */
    private void silenceRinger() {
        if (HeadsetUtil.getInstance().isWiredHeadsetOn()) {
            return;
        }

        try {
            AudioManager am = getAudioManager();
            if (am != null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                ringerModeSilenced = true;
                am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                ZMLog.d(LOG_TAG, "Set ringer mode to: " + AudioManager.RINGER_MODE_VIBRATE);
            }
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e.toString());
        }
    }

    /**
     * Reverts only a change made by silenceRinger, and only while the mode is still vibrate; if
     * the user picked another mode, the flag stays true.
     */
    private void restoreRinger() {
        if (!ringerModeSilenced) {
            return;
        }
        try {
            AudioManager am = getAudioManager();
            if (am != null && am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                ZMLog.d(LOG_TAG, "Revert ringer mode to: " + AudioManager.RINGER_MODE_NORMAL);
                ringerModeSilenced = false;
            }
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e.toString());
        }
    }

    /**
     * isAudioStoppedByPause is set only when pausing stopped an unmuted type-0 capture;
     * isAudioPaused gates resumeAudio.
     */
    private boolean isAudioStoppedByPause = false;
    private boolean isAudioPaused = false;

    /**
     * Does nothing while a phone call owns the stopped audio. Otherwise it stops capture, speaker
     * and playout for an active session, and refreshes the source type even when the session is
     * inactive.
     */
    public void pauseAudio() {
        ZMLog.d(LOG_TAG, "pauseAudio, mIsAudioStoppedByCallOffHook=%b", isAudioStoppedByCallOffHook);
        if (isAudioStoppedByCallOffHook) {
            return;
        }

        if (audioSessionActive) {
            ConfMgr confMgr = ConfMgr.getInstance();
            AudioSessionMgr audioMgr = confMgr.getAudioObj();
            if (audioMgr == null) {
                return;
            }
            CmmUser myself = confMgr.getMyself();
            if (myself == null) {
                return;
            }
            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
            if (audioStatus == null) {
                return;
            }
            if (audioStatus.getAudiotype() == 0L && !audioStatus.getIsMuted()) {
                audioMgr.stopAudio();
                isAudioStoppedByPause = true;
            }

            audioMgr.setLoudSpeakerStatus(false);
            audioMgr.stopPlayout();
            isAudioPaused = true;
        }
        updateAudioSourceType();
    }

    /**
     * Runs only after a pause took effect. It restarts playout, restarts capture only when the
     * pause stopped it, and routes again after two seconds.
     */
    public void resumeAudio() {
        ZMLog.d(LOG_TAG, "resumeAudio, mIsAudioStoppedByCallOffHook=%b", isAudioPaused);
        if (!isAudioPaused) {
            return;
        }
        if (audioSessionActive) {
            ConfMgr confMgr = ConfMgr.getInstance();
            AudioSessionMgr audioMgr = confMgr.getAudioObj();
            if (audioMgr == null) {
                return;
            }
            CmmUser myself = confMgr.getMyself();
            if (myself == null) {
                return;
            }
            audioMgr.startPlayout();
            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
            if (audioStatus == null) {
                return;
            }
            if (audioStatus.getAudiotype() == 0L && isAudioStoppedByPause
                    && audioStatus.getIsMuted()) {
                audioMgr.startAudio();
            }
            isAudioPaused = false;
            isAudioStoppedByPause = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAudioRoute();
                }
            }, 2000);
        }
    }

    /**
     * Drops the listener reference without unregistering it, so call unregisterPhoneStateListener
     * first; focus state and shouldRestartAudioOnFocusGain are kept.
     */
    public void reset() {
        audioSessionActive = false;
        isPhoneCallActive = false;
        isAudioStoppedByCallOffHook = false;
        shouldRestartAudioAfterCall = false;
        ringerModeSilenced = false;
        audioEnabled = false;
        preferredAudioType = -1;
        audioSourceType = 0;
        audioRouteType = 0;
        phoneStateListener = null;
        isAudioPaused = false;
        isAudioStoppedByPause = false;
    }
}
