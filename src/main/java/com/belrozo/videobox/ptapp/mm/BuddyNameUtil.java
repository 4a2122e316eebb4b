/*
 * A static-only helper, with a private constructor, that turns a ZoomBuddy and an optional contact
 * into one non-null display string.
 */
package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * The names shown for chat contacts.
 */
public final class BuddyNameUtil {
    private BuddyNameUtil() {
    }

    /**
     * The contact's screen name, else the buddy's screen name, else its first and last name, else
     * its jid ("" when it has none).
     */
    @NonNull
    public static String getBuddyDisplayName(@NonNull ZoomBuddy buddy, @Nullable IMAddrBookItem contact) {
        // A screen name that is only whitespace counts as missing and falls through.
        if (contact != null && !ZmStringUtils.isEmptyOrSpace(contact.getScreenName())) {
            return contact.getScreenName();
        }
        if (!ZmStringUtils.isEmptyOrSpace(buddy.getScreenName())) {
            return buddy.getScreenName();
        }
        // The space always joins the two parts, and trim removes it when one is empty. First name
        // Ana with an empty last name gives Ana, and two empty names give an empty string, which
        // falls through to the jid.
        String name = (ZmStringUtils.safeString(buddy.getFirstName()) + " "
                + ZmStringUtils.safeString(buddy.getLastName())).trim();
        return !name.isEmpty() ? name : ZmStringUtils.safeString(buddy.getJid());
    }
}
