/*
 * Wraps one buddy group set in the constructor; outside code can only read it, since the setter is
 * private.
 */
package com.belrozo.videobox.data;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;

public final class GroupHolder {
    private MMZoomBuddyGroup group;

    public GroupHolder(MMZoomBuddyGroup group) {
        this.group = group;
    }

    public final MMZoomBuddyGroup getGroup() {
        return this.group;
    }

    private void setGroup(MMZoomBuddyGroup group) {
        this.group = group;
    }
}
