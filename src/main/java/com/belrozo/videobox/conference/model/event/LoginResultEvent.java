/*
 * Immutable login outcome: a success flag plus an optional URL action string and an optional
 * screen name, all set once by the constructor and exposed through getters. No check here ties the
 * strings to the flag. A failed result may therefore still carry them, and a successful one may
 * hold nulls.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LoginResultEvent {
    private final boolean loginSuccess;

    @Nullable
    private final String urlAction;

    @Nullable
    private final String screenName;

    public LoginResultEvent(
            boolean isLoginSuccess,
            @Nullable String urlAction, @Nullable String screenName
    ) {
        loginSuccess = isLoginSuccess;
        this.urlAction = urlAction;
        this.screenName = screenName;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmLoginResultEvent{" +
                "isLoginSuccess=" + loginSuccess +
                ", urlAction='" + urlAction + '\'' +
                ", screenName='" + screenName + '\'' +
                '}';
    }

    public final boolean getLoginSuccess() {
        return loginSuccess;
    }

    @Nullable
    public final String getUrlAction() {
        return urlAction;
    }

    @Nullable
    public final String getScreenName() {
        return screenName;
    }
}
