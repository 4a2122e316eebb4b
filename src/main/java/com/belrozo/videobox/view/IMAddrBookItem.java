/*
 * Holds one address-book contact as plain data. The identity fields are fixed at construction.
 * Account status and the external-user flag are set only by fromZoomBuddy, so items built with the
 * constructor keep status 0 and external false. getAvatarParamsBuilder feeds the screen name and
 * jid into avatar parameters.
 */
package com.belrozo.videobox.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

/**
 * A contact of the address book: who it is (jid, name, email, personal meeting id), its account
 * state, and whether the user typed it in by hand rather than picking a known buddy.
 */
public class IMAddrBookItem {
    @Nullable
    private final String jid;
    @Nullable
    private final String screenName;
    @Nullable
    private final String accountEmail;
    /**
     * Personal meeting id. Items made from a buddy always hold 0 here.
     */
    private final long pmi;
    private final boolean manualInput;
    /** 0 active, 1 deactivated, 2 deleted. */
    private int accountStatus;
    private boolean externalUser;

    public IMAddrBookItem(@Nullable String jid, @Nullable String screenName, @Nullable String accountEmail,
            long pmi, boolean manualInput) {
        this.jid = jid;
        this.screenName = screenName;
        this.accountEmail = accountEmail;
        this.pmi = pmi;
        this.manualInput = manualInput;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    @Nullable
    public String getScreenName() {
        return screenName;
    }

    @Nullable
    public String getAccountEmail() {
        return accountEmail;
    }

    public long getPmi() {
        return pmi;
    }

    public boolean isManualInput() {
        return manualInput;
    }

    /** The contact of a messenger buddy. */
    @NonNull
    public static IMAddrBookItem fromZoomBuddy(@NonNull ZoomBuddy buddy) {
        // A buddy supplies no email or personal meeting id here, so those stay null and 0. It is
        // never marked as manual input.
        IMAddrBookItem item = new IMAddrBookItem(buddy.getJid(), buddy.getScreenName(), null, 0, false);
        // Status and the external flag are assigned after construction because the constructor
        // takes neither of them.
        item.accountStatus = buddy.getAccountStatus();
        item.externalUser = buddy.isExternalUser();
        return item;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public boolean isExternalUser() {
        return externalUser;
    }

    /** The avatar of this contact: its name's initials on the colour its jid picks. */
    @NonNull
    public AvatarView.AvatarParamsBuilder getAvatarParamsBuilder() {
        return new AvatarView.AvatarParamsBuilder().setName(screenName, jid);
    }
}
