/*
 * Immutable pair of flags: one says whether joining can happen now, the other whether a screen
 * name is present. Both are fixed in the constructor.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class ConfirmMeetingStatusResult {
    private final boolean canJoinNow;

    private final boolean hasScreenName;

    /**
     * Both parameters are booleans, so swapping them compiles without error but inverts the
     * meaning. Keep canJoinNow first.
     */
    public ConfirmMeetingStatusResult(
            boolean canJoinNow,
            boolean hasScreenName
    ) {
        this.canJoinNow = canJoinNow;
        this.hasScreenName = hasScreenName;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmConfirmMeetingStatusResult{" +
                "canJoinNow=" + canJoinNow +
                ", hasScreenName=" + hasScreenName +
                '}';
    }

    public final boolean getCanJoinNow() {
        return canJoinNow;
    }

    private boolean getHasScreenName() {
        return hasScreenName;
    }
}
