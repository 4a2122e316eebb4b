/*
 * Immutable pair of an int result code and a can-start-now flag, set once in the constructor and
 * read through getters. No particular result value is given a meaning here.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class CheckCmrPrivilegeResult {
    private final int result;

    private final boolean canStartNow;

    public CheckCmrPrivilegeResult(int result, boolean canStartNow) {
        this.result = result;
        this.canStartNow = canStartNow;
    }

    @Override
    @NonNull
    public final String toString() {
        // The result field is logged under the key "ret".
        return "ZmCheckCMRPrivilegeResult{" +
                "ret=" + result +
                ", canStartNow=" + canStartNow +
                '}';
    }

    public final int getResult() {
        return result;
    }

    public final boolean getCanStartNow() {
        return canStartNow;
    }
}
