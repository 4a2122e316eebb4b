package com.belrozo.videobox.data;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * Pairs a buddy with a group. Neither argument is checked for null, and both are fixed from
 * outside once built.
 */
public final class BuddyEntry {
    private IMAddrBookItem buddy;
    private MMZoomBuddyGroup group;

    public BuddyEntry(IMAddrBookItem iMAddrBookItem, MMZoomBuddyGroup mMZoomBuddyGroup) {
        this.buddy = iMAddrBookItem;
        this.group = mMZoomBuddyGroup;
    }

    public final IMAddrBookItem getBuddy() {
        return this.buddy;
    }

    private void setBuddy(IMAddrBookItem iMAddrBookItem) {
        this.buddy = iMAddrBookItem;
    }

    public final MMZoomBuddyGroup getGroup() {
        return this.group;
    }

    private void setGroup(MMZoomBuddyGroup mMZoomBuddyGroup) {
        this.group = mMZoomBuddyGroup;
    }
}
