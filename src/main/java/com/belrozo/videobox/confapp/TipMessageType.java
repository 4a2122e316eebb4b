/*
 * Lists the kinds of tip the meeting screen shows. Because a constant's name serves as its tag,
 * renaming a constant changes the tag it shows under.
 */
package com.belrozo.videobox.confapp;

/**
 * The in-meeting tips; a tip's name is the tag it is shown under, so one of each kind shows at a
 * time.
 */
public enum TipMessageType {
    TIP_AUDIO_MUTED_BY_HOST,
    TIP_AUDIO_MUTED_BY_HOST_MUTEALL,
    TIP_AUDIO_UNMUTED_BY_HOST,
    TIP_AUDIO_UNMUTED_BY_HOST_UNMUTEALL,
    TIP_VOTE_SUBMITTED,
    TIP_LIVE_STREAM_START_FAIL,
    TIP_HOST_START_IMMERSEIVE_SCENE,
    TIP_ACCESS_APPS_DES
}
