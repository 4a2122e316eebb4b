/*
 * Brings a dialled number to international form: it keeps only the digits and puts a plus and the
 * country code in front.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;

/**
 * Phone number texts.
 */
public final class ZmPhoneNumberUtils {
    private ZmPhoneNumberUtils() {
    }

    /**
     * The number in international form: "+", the country calling code, then the national digits
     * without the trunk prefix 0 ("020 7946 0018" with "44" gives "+442079460018"). A number
     * that already starts with "+" keeps its own code.
     */
    @NonNull
    public static String formatNumber(@NonNull String number, @NonNull String countryCode) {
        // Digits are taken before the plus test, so spaces, dashes and brackets vanish: "+1 (555)
        // 010-0100" gives "+15550100100".
        String digits = number.replaceAll("[^0-9]", "");
        if (number.trim().startsWith("+")) {
            return "+" + digits;
        }
        while (digits.startsWith("0")) {
            digits = digits.substring(1);
        }
        // The country code is cut down to digits as well, so "+44" and "44" give the same result.
        return "+" + countryCode.replaceAll("[^0-9]", "") + digits;
    }
}
