/*
 * Pairs an address book item with a buddy group so both travel as one value; both are fixed in the
 * constructor, as their setters are private.
 */
package com.belrozo.videobox.data;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.view.IMAddrBookItem;

public final class BuddyEntry {
    private IMAddrBookItem buddy;
    private MMZoomBuddyGroup group;

    /**
     * Neither argument is checked, so either getter may return null if null was passed here.
     */
    public BuddyEntry(IMAddrBookItem buddy, MMZoomBuddyGroup group) {
        this.buddy = buddy;
        this.group = group;
    }

    public final IMAddrBookItem getBuddy() {
        return this.buddy;
    }

    private void setBuddy(IMAddrBookItem buddy) {
        this.buddy = buddy;
    }

    public final MMZoomBuddyGroup getGroup() {
        return this.group;
    }

    private void setGroup(MMZoomBuddyGroup group) {
        this.group = group;
    }
}
