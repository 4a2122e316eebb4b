/*
 * Holds three texts describing why a meeting was left, and never changes them after construction.
 * Any of them may be null, so a reader must check each one before showing it.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Why the meeting was left, as the server words it: a title, a description and a link to more;
 * sent as JSON with the leave reason.
 */
public class LeaveReasonErrorDesc {
    @Nullable
    public final String errorTitle;
    @Nullable
    public final String errorDesc;
    @Nullable
    public final String errorDescLink;

    public LeaveReasonErrorDesc(@Nullable String errorTitle, @Nullable String errorDesc,
            @Nullable String errorDescLink) {
        this.errorTitle = errorTitle;
        this.errorDesc = errorDesc;
        this.errorDescLink = errorDescLink;
    }
}
