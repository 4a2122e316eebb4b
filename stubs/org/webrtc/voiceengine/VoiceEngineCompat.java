package org.webrtc.voiceengine;

/**
 * Stand-in for the meeting engine's voice engine compatibility switches: whether Bluetooth SCO is
 * blacklisted is a plain field that blacklistBluetoothSco changes.
 */
public final class VoiceEngineCompat {
    public static boolean bluetoothScoBlacklisted;

    private VoiceEngineCompat() {
    }

    public static boolean isBluetoothScoSupported() {
        return !bluetoothScoBlacklisted;
    }

    public static void blacklistBluetoothSco(boolean blacklist) {
        bluetoothScoBlacklisted = blacklist;
    }
}
