package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * The cloud services a file can be shared from in a meeting.
 */
public enum ShareOptionType {
    SHARE_DROPBOX,
    SHARE_ONE_DRIVE,
    SHARE_BOX,
    SHARE_GOOGLE_DRIVE
}
