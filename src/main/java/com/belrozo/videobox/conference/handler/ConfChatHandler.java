/*
 * Final child handler with an optional parent; only code inside this class can construct it.
 */
package com.belrozo.videobox.conference.handler;

import androidx.annotation.Nullable;

public final class ConfChatHandler extends ConfChildHandler {
    private ConfChatHandler(@Nullable ConfHandlerBase parent) {
        super(parent);
    }
}
