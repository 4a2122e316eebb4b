/*
 * Wraps a subscribe request with two mutually exclusive markers, primary or secondary, chosen by
 * which constructor is used and never changed after.
 */
package com.belrozo.videobox.data;

import com.belrozo.videobox.view.ZoomSubscribeRequestItem;

public final class SubscribeRequestHolder {
    private ZoomSubscribeRequestItem request;
    private boolean primary;
    private boolean secondary;

    public final ZoomSubscribeRequestItem getRequest() {
        return this.request;
    }

    /**
     * This form marks the holder primary; secondary stays false.
     */
    public SubscribeRequestHolder(ZoomSubscribeRequestItem request) {
        this.request = request;
        this.primary = true;
    }

    /**
     * The byte value is never read; its presence only selects this overload, which marks the
     * holder secondary and not primary.
     */
    public SubscribeRequestHolder(ZoomSubscribeRequestItem request, byte b) {
        this.request = request;
        this.primary = false;
        this.secondary = true;
    }

    public final boolean isPrimary() {
        return this.primary;
    }

    public final boolean isSecondary() {
        return this.secondary;
    }
}
