/*
 * Wraps one address book item so it can be passed around as a single object; outside code can only
 * read the item, since the setter is private.
 */
package com.belrozo.videobox.data;

import com.belrozo.videobox.view.IMAddrBookItem;

public final class AddrBookItemHolder {
    private IMAddrBookItem item;

    public AddrBookItemHolder(IMAddrBookItem item) {
        this.item = item;
    }

    public final IMAddrBookItem getItem() {
        return this.item;
    }

    private void setItem(IMAddrBookItem item) {
        this.item = item;
    }
}
