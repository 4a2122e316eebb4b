/*
 * Every helper accepts null where annotated and does not throw on it; the two equality tests
 * differ only in how a null compares.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * String checks and formatting shared by the whole program.
 */
public final class ZmStringUtils {
    private ZmStringUtils() {
    }

    /**
     * Takes any CharSequence, so it also works on editable text from input fields; unlike
     * isEmptyOrSpace, a string of spaces does not count as empty.
     */
    public static boolean isEmptyOrNull(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty, or only white space. */
    public static boolean isEmptyOrSpace(@Nullable String s) {
        return s == null || s.trim().isEmpty();
    }

    @NonNull
    public static String safeString(@Nullable String s) {
        return s == null ? "" : s;
    }

    /** Equal strings, two nulls counting as the same. */
    public static boolean isSameString(@Nullable String a, @Nullable String b) {
        // Example: isSameString(null, null) is true, while isSameStringForNotAllowNull(null, null)
        // is false.
        return a == null ? b == null : a.equals(b);
    }

    /** Equal strings, where a null is never the same as anything. */
    public static boolean isSameStringForNotAllowNull(@Nullable String a, @Nullable String b) {
        return a != null && a.equals(b);
    }

    /**
     * Groups a meeting number for reading: 9 digits as 3-3-3, 10 as 3-3-4, 11 as 3-4-4, joined by
     * spaces ("123 456 7890"). Other lengths stay as they are.
     */
    @NonNull
    public static String formatConfNumber(long confNumber) {
        // Example: 123456789 becomes "123 456 789", 1234567890 becomes "123 456 7890" and
        // 12345678901 becomes "123 4567 8901"; an eight-digit number such as 12345678 stays as it
        // is.
        String s = String.valueOf(confNumber);
        switch (s.length()) {
            case 9:
            case 10:
                return s.substring(0, 3) + " " + s.substring(3, 6) + " " + s.substring(6);
            case 11:
                return s.substring(0, 3) + " " + s.substring(3, 7) + " " + s.substring(7);
            default:
                return s;
        }
    }
}
