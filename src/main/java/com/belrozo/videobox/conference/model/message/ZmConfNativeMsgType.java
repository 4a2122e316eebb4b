/*
 * Kinds of ConfNativeMsg, kept in alphabetical order; the constant is the only tag a receiver has,
 * since the message does not store the payload's type.
 */
package com.belrozo.videobox.conference.model.message;

/**
 * The messages that the engine callbacks hand to ConfControllerMgr.
 */
public enum ZmConfNativeMsgType {
    CALL_OUT_STATUS_CHANGED,
    CONF_CMD_STATUS_CHANGED,
    CONF_STATUS_CHANGED,
    DEVICE_STATUS_CHANGED,
    JB_CONFIRM_MEETING_INFO,
    JB_CONFIRM_MEETING_STATUS,
    LAUNCH_CONF_PARAM_READY,
    MY_AUDIO_SOURCE_TYPE_CHANGED,
    MY_VIDEO_DEVICE_RUN_STARTED,
    ON_CONF_APP_LIST_UPDATED,
    ON_REQUEST_CONF_APP_LIST,
    ON_VIDEO_LAYOUT_DOWNLOAD,
    PT_ASK_TO_LEAVE,
    VIDEO_FECC_CMD
}
