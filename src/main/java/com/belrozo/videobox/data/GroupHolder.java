package com.belrozo.videobox.data;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;

/**
 * Wraps one buddy group. It is not checked for null, and its setter is private.
 */
public final class GroupHolder {
    private MMZoomBuddyGroup group;

    public GroupHolder(MMZoomBuddyGroup mMZoomBuddyGroup) {
        this.group = mMZoomBuddyGroup;
    }

    public final MMZoomBuddyGroup getGroup() {
        return this.group;
    }

    private void setGroup(MMZoomBuddyGroup mMZoomBuddyGroup) {
        this.group = mMZoomBuddyGroup;
    }
}
