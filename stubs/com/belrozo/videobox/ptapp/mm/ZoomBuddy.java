package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's chat contact (buddy), kept in plain fields.
 */
public class ZoomBuddy {
    @Nullable
    public String jid;
    @Nullable
    public String screenName;
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    /** 0 active, 1 deactivated, 2 deleted. */
    public int accountStatus;
    /** True for a contact outside the user's organisation. */
    public boolean externalUser;

    @Nullable
    public String getJid() {
        return jid;
    }

    @Nullable
    public String getScreenName() {
        return screenName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public boolean isExternalUser() {
        return externalUser;
    }
}
