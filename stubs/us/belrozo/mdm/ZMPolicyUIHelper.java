package us.belrozo.mdm;

/**
 * Stand-in for the native meeting engine's device-management policy checks; each policy is a plain
 * static field, off by default.
 */
public final class ZMPolicyUIHelper {
    public static boolean voIPAutoConnectDisabled;
    public static boolean disableDeviceAudio;

    private ZMPolicyUIHelper() {
    }

    public static boolean isVoIPAutoConnectDisabled() {
        return voIPAutoConnectDisabled;
    }

    public static boolean isDisableDeviceAudio() {
        return disableDeviceAudio;
    }
}
