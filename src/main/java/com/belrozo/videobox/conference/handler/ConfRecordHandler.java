/*
 * Final child handler with an optional parent; only code inside this class can construct it.
 */
package com.belrozo.videobox.conference.handler;

import androidx.annotation.Nullable;

public final class ConfRecordHandler extends ConfChildHandler {
    private ConfRecordHandler(@Nullable ConfHandlerBase parent) {
        super(parent);
    }
}
