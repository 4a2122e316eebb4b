/*
 * Decides whether a caller id is withheld, from one static check.
 */
package com.belrozo.videobox.utils.pbx;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Facts about phone-system (PBX) numbers.
 */
public final class PBXNumberUtils {
    private PBXNumberUtils() {
    }

    /**
     * True for a withheld caller id, which cannot be called or texted back: no number, or one of
     * "restricted", "anonymous", "private", "unknown", "unavailable" (any case).
     */
    public static boolean isRestrictedNumber(@Nullable String number) {
        if (number == null || number.trim().isEmpty()) {
            return true;
        }
        // The value is trimmed and then lower-cased, so " Anonymous " matches "anonymous".
        // Locale.ROOT keeps the lower-casing the same in every locale, so a Turkish default locale
        // cannot turn "UNAVAILABLE" into another spelling.
        switch (number.trim().toLowerCase(Locale.ROOT)) {
            case "restricted":
            case "anonymous":
            case "private":
            case "unknown":
            case "unavailable":
                return true;
            default:
                return false;
        }
    }
}
