/*
 * Pairs a text string with a message item; both are set in the constructor and exposed only
 * through getters.
 */
package com.belrozo.videobox.data;

import com.belrozo.videobox.view.mm.MMMessageItem;

public final class MessageEntry {
    private String text;
    private MMMessageItem message;

    /**
     * Neither argument is checked, so null is stored as is.
     */
    public MessageEntry(String text, MMMessageItem message) {
        this.text = text;
        this.message = message;
    }

    public final String getText() {
        return this.text;
    }

    private void setText(String text) {
        this.text = text;
    }

    public final MMMessageItem getMessage() {
        return this.message;
    }

    private void setMessage(MMMessageItem message) {
        this.message = message;
    }
}
