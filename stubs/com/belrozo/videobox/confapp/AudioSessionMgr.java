/*
 * Keeps audio-session state in public fields that callers can set directly. Each action only sets
 * its matching fields, and every boolean action returns actionResult rather than a real outcome,
 * so setting actionResult to false makes startAudio, stopAudio, turnOnOffAudioSession and
 * selectDefaultMicrophone all report failure.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.util.ZMPolicyDataHelper;

/**
 * Stand-in for the native meeting engine's audio session: speaker, microphone, headset and
 * Bluetooth state in plain fields, which its actions change (audio stopped by default).
 */
public class AudioSessionMgr {
    /** -1 when no speaker preference is set, 0 off, 1 on. */
    public int preferedLoudSpeakerStatus = -1;
    public boolean loudSpeakerOn;
    public boolean audioStarted;
    public boolean playoutStarted;
    public boolean audioSessionOn;
    public boolean microphoneSelected;
    public boolean useA2dpMode;
    public boolean startingSco;
    public boolean bluetoothHeadsetStarted;
    public boolean wiredHeadsetStarted;
    public boolean headsetConnected;
    public boolean headsetHasMic;
    public boolean bluetoothScoOn;
    public boolean bluetoothScoInCall;
    public int scoUnexpectedDisconnectTimes;
    public boolean mutedBySelf;
    public int audioSessionType;
    @Nullable public ZMPolicyDataHelper.BooleanQueryResult originalSoundChangable;
    @Nullable public ZMPolicyDataHelper.BooleanQueryResult micKeepOriInputEnabled;
    /** What the boolean actions return. */
    public boolean actionResult = true;

    public int getPreferedLoudSpeakerStatus() { return preferedLoudSpeakerStatus; }
    public void setPreferedLoudSpeakerStatus(int status) { preferedLoudSpeakerStatus = status; }
    public boolean getLoudSpeakerStatus() { return loudSpeakerOn; }
    public void setLoudSpeakerStatus(boolean on) { loudSpeakerOn = on; }
    public boolean ismIsUseA2dpMode() { return useA2dpMode; }
    public boolean isStarttingSco() { return startingSco; }
    public int getAudioSessionType() { return audioSessionType; }
    @Nullable public ZMPolicyDataHelper.BooleanQueryResult isOriginalSoundChangable() { return originalSoundChangable; }
    @Nullable public ZMPolicyDataHelper.BooleanQueryResult isMicKeepOriInputEnabled() { return micKeepOriInputEnabled; }

    public boolean startAudio() {
        audioStarted = true;
        return actionResult;
    }

    public boolean stopAudio() {
        audioStarted = false;
        return actionResult;
    }

    public void startPlayout() { playoutStarted = true; }
    public void stopPlayout() { playoutStarted = false; }

    public boolean turnOnOffAudioSession(boolean on) {
        audioSessionOn = on;
        return actionResult;
    }

    public boolean selectDefaultMicrophone() {
        microphoneSelected = true;
        return actionResult;
    }

    public void unSelectMicrophone() { microphoneSelected = false; }
    public void startBluetoothHeadset() { bluetoothHeadsetStarted = true; }
    public void stopBluetoothHeadset() { bluetoothHeadsetStarted = false; }
    public void startWiredHeadset() { wiredHeadsetStarted = true; }
    public void resetScoUnexpectedDisconnectTimes() { scoUnexpectedDisconnectTimes = 0; }
    public void setMutebySelfFlag(boolean muted) { mutedBySelf = muted; }

    public void notifyHeadsetStatusChanged(boolean connected, boolean hasMic) {
        headsetConnected = connected;
        headsetHasMic = hasMic;
    }

    public void notifyBluetoothScoAudioStatus(boolean on, boolean inCall) {
        bluetoothScoOn = on;
        bluetoothScoInCall = inCall;
    }
}
