/*
 * Immutable pair of longs, a user id and a features value, set by the constructor. Both getters
 * are private, so outside this class the values appear only through toString.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class SuspendMeetingResult {
    private final long userId;

    private final long features;

    public SuspendMeetingResult(long userId, long features) {
        this.userId = userId;
        this.features = features;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmSuspendMeetingResult{" +
                "mUserId=" + userId +
                ", mFeatures=" + features +
                '}';
    }

    private long getUserId() {
        return userId;
    }

    private long getFeatures() {
        return features;
    }
}
