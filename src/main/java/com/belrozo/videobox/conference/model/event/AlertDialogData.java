/*
 * Pairs a ZMAlertDialog.Builder with a ZmAlertDialogType so both travel together as one immutable
 * event value. The constructor stores them, and the getters hand them back unchanged.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;

import us.zoom.androidlib.widget.ZMAlertDialog;

public final class AlertDialogData {
    @NonNull
    private final ZMAlertDialog.Builder builder;

    @NonNull
    private final ZmAlertDialogType type;

    public AlertDialogData(
            @NonNull ZMAlertDialog.Builder builder,
            @NonNull ZmAlertDialogType type
    ) {
        this.builder = builder;
        this.type = type;
    }

    /**
     * The log text starts with "ZmAlertDialogData", not the class name, so log searches must use
     * that label.
     */
    @Override
    @NonNull
    public final String toString() {
        return "ZmAlertDialogData{" +
                "mBuilder=" + builder +
                ", mType=" + type +
                '}';
    }

    @NonNull
    public final ZMAlertDialog.Builder getBuilder() {
        return builder;
    }

    @NonNull
    public final ZmAlertDialogType getType() {
        return type;
    }
}
