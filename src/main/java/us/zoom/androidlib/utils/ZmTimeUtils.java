/*
 * formatStyleV2 compares the time with now and picks one of three forms. A time on the same
 * calendar day goes through formatTime; otherwise DateUtils writes month, day and time, adding the
 * year only when it differs. isSameDate and get read each time through a new Calendar in the
 * default zone, so results follow the device's time zone.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

/**
 * Time and date texts in the user's locale and 12/24-hour choice.
 */
public final class ZmTimeUtils {
    private ZmTimeUtils() {
    }

    /** The time of day, e.g. "3:05 PM" or "15:05". */
    @NonNull
    public static String formatTime(@NonNull Context context, long time) {
        // DateFormat.getTimeFormat follows the user's 12/24-hour setting as well as the locale.
        return DateFormat.getTimeFormat(context).format(new Date(time));
    }

    /** The date alone in the locale's short form. */
    @NonNull
    public static String formatDate(@NonNull Context context, long time) {
        return DateFormat.getDateFormat(context).format(new Date(time));
    }

    /**
     * A message time: the time alone today, month, day and time within this year, and the full
     * date with time for an earlier year.
     */
    @NonNull
    public static String formatStyleV2(@NonNull Context context, long time) {
        long now = System.currentTimeMillis();
        // A later time on the same day also counts as today, and a future date in the current year
        // takes the form without the year.
        if (isSameDate(time, now)) {
            return formatTime(context, time);
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH;
        if (get(time, Calendar.YEAR) == get(now, Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_NO_YEAR;
        } else {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }

    /** True when both times fall on the same calendar day in the default time zone. */
    public static boolean isSameDate(long time1, long time2) {
        // Year and day of year must both match; day of year alone would make the same date in two
        // different years look like one day.
        return get(time1, Calendar.YEAR) == get(time2, Calendar.YEAR)
                && get(time1, Calendar.DAY_OF_YEAR) == get(time2, Calendar.DAY_OF_YEAR);
    }

    private static int get(long time, int field) {
        // Calendar.getInstance uses the default time zone and locale; a new instance per call
        // keeps the helper free of shared state.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(field);
    }
}
