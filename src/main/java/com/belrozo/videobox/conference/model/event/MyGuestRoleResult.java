/*
 * Immutable pair of booleans: one for whether verification succeeded, one for whether the user is
 * a guest. Nothing here links them, so isGuest is stored as given even when verifySuccess is
 * false.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class MyGuestRoleResult {
    private final boolean verifySuccess;

    private final boolean isGuest;

    public MyGuestRoleResult(boolean verifySuccess, boolean isGuest) {
        this.verifySuccess = verifySuccess;
        this.isGuest = isGuest;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmMyGuestRoleResult{" +
                "verifySucc=" + verifySuccess +
                ", isGuest=" + isGuest +
                '}';
    }

    public final boolean getVerifySuccess() {
        return verifySuccess;
    }

    public final boolean getGuest() {
        return isGuest;
    }
}
