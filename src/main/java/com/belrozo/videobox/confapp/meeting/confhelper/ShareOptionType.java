package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What can be shared in a meeting.
 */
public enum ShareOptionType {
    SHARE_SCREEN,
    SHARE_IMAGE,
    SHARE_DROPBOX,
    SHARE_ONE_DRIVE,
    SHARE_BOX,
    SHARE_GOOGLE_DRIVE
}
