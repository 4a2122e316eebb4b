/*
 * Reads two meeting preferences from the main preference file, each with a default for when it is
 * unset.
 */
package com.belrozo.videobox.util;

/**
 * The user's settings for how the meeting renders video and connects audio.
 */
public final class ViewRenderHelper {
    private ViewRenderHelper() {
    }

    /**
     * How audio connects on joining: 0 and 1 by internet (VoIP), 2 by calling my phone, 3 by the
     * data network in use (VoIP on Wi-Fi, call me on mobile data).
     */
    public static int getAudioSwitchRule() {
        // When unset this gives 0, which means internet audio.
        return PreferenceUtil.readIntValue("audio_switch_rule", 0);
    }

    /** Whether videos fill their tiles (cropped) instead of fitting into them. */
    public static boolean isVideoFullFill() {
        // When unset this gives false, so videos fit inside their tiles by default.
        return PreferenceUtil.readBooleanValue("video_full_fill", false);
    }
}
