/*
 * Immutable pair of booleans, success and need-wait, stored by the constructor and read through
 * public getters. Nothing ties the two flags together, so all four combinations can be built.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class ConfirmPasswordValidateResult {
    private final boolean success;

    private final boolean needWait;

    public ConfirmPasswordValidateResult(boolean success, boolean needWait) {
        this.success = success;
        this.needWait = needWait;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmConfirmPasswordValidateResult{" +
                "success=" + success +
                ", needWait=" + needWait +
                '}';
    }

    public final boolean getSuccess() {
        return success;
    }

    public final boolean getNeedWait() {
        return needWait;
    }
}
