/*
 * Immutable pair of int values, a type and a result, stored as given with public getters. Both are
 * ints, so callers must keep the constructor order of type first and result second.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class VerifyMeetingInfoResult {
    private final int type;

    private final int result;

    public VerifyMeetingInfoResult(int type, int result) {
        this.type = type;
        this.result = result;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmVerifyMeetingInfoResult{" +
                "mType=" + type +
                ", mResult=" + result +
                '}';
    }

    public final int getType() {
        return type;
    }

    public final int getResult() {
        return result;
    }
}
