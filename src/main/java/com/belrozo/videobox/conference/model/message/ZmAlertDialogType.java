/*
 * Two alert kinds used as keys; their ordinals follow declaration order.
 */
package com.belrozo.videobox.conference.model.message;

/**
 * The kinds of alert a dialog session keeps; a new alert replaces the shown one of its kind.
 */
public enum ZmAlertDialogType {
    BANDWIDTH_LIMIT_DISABLE_VIDEO,
    CMR_TIMEOUT_MESSAGE
}
