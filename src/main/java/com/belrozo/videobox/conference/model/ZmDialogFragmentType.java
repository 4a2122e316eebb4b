/*
 * Identifies each kind of dialog fragment. The constants mix camel case and upper case, so they
 * must be matched exactly.
 */
package com.belrozo.videobox.conference.model;

/**
 * The dialog fragments a dialog session opens and keeps, one of each kind.
 */
public enum ZmDialogFragmentType {
    LanguageInterpretationDialog,
    LiveStreamDialog,
    NDI_BROADCAST_STATUS_CHANGED,
    RECORDING_REMINDER_DIALOG,
    RecordControl
}
