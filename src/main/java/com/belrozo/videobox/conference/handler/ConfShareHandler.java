/*
 * Final child handler with an optional parent; only code inside this class can construct it.
 */
package com.belrozo.videobox.conference.handler;

import androidx.annotation.Nullable;

public final class ConfShareHandler extends ConfChildHandler {
    private ConfShareHandler(@Nullable ConfHandlerBase parent) {
        super(parent);
    }
}
