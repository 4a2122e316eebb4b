/*
 * Kinds of ConfInnerMsg, kept in alphabetical order; a handler tells messages apart by this
 * constant alone, since the payload type is not recorded.
 */
package com.belrozo.videobox.conference.model.message;

/**
 * The messages that the UI parts of one activity send each other through UISessionManager.
 */
public enum ZmConfInnerMsgType {
    ANNOUNCE_TEXT_IN_UI,
    FECC_USER_CTRL_MY_CAM,
    FECC_USER_GIVEUP_MY_CAM,
    FECC_USER_REQUEST_CTRL,
    IN_SCENE_AFTER_SWITCH_CAMERA,
    IN_SCENE_BEFORE_SWITCH_CAMERA,
    MODE_VIEW_CHANGED,
    REFRESH_THUMBNAIL_LAYOUT,
    SHOW_ALERT_DIALOG,
    SHOW_DIALOG_FRAGMENT,
    SHOW_MESSAGE_TIP,
    SWITCH_TO_OR_OUT_DRIVER_MODE,
    TOOLBAR_VISIBILITY_CHANGED
}
