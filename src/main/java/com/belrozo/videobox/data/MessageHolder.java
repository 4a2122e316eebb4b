/*
 * Wraps one message item marked @NonNull; the annotation states the contract for callers and lint
 * checks, but nothing here tests it at run time.
 */
package com.belrozo.videobox.data;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.mm.MMMessageItem;

public final class MessageHolder {
    @NonNull
    private MMMessageItem message;

    public MessageHolder(@NonNull MMMessageItem message) {
        this.message = message;
    }

    @NonNull
    public final MMMessageItem getMessage() {
        return this.message;
    }

    private void setMessage(@NonNull MMMessageItem message) {
        this.message = message;
    }
}
