/*
 * Every public method builds its message through format and passes it to android.util.Log at the
 * matching level, with the throwable when one is given. The overload e(tag, msg, t) calls format
 * with no arguments, so its message is used exactly as written.
 */
package us.zoom.androidlib.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Printf-style logging to {@link Log}: the message is {@code String.format(fmt, args)}, or the
 * format as it is when no arguments are given. A format that does not fit its arguments is
 * logged with the arguments appended rather than throwing.
 */
public final class ZMLog {
    private ZMLog() {
    }

    public static void d(@NonNull String tag, @Nullable String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public static void i(@NonNull String tag, @Nullable String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public static void w(@NonNull String tag, @Nullable String fmt, Object... args) {
        Log.w(tag, format(fmt, args));
    }

    public static void w(@NonNull String tag, @Nullable Throwable t, @Nullable String fmt, Object... args) {
        Log.w(tag, format(fmt, args), t);
    }

    public static void e(@NonNull String tag, @Nullable String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }

    public static void e(@NonNull String tag, @Nullable String msg, @Nullable Throwable t) {
        Log.e(tag, format(msg), t);
    }

    public static void e(@NonNull String tag, @Nullable Throwable t, @Nullable String fmt, Object... args) {
        Log.e(tag, format(fmt, args), t);
    }

    @NonNull
    private static String format(@Nullable String fmt, Object... args) {
        // A null format gives an empty message, so the result is never null.
        if (fmt == null) {
            return "";
        }
        // Without arguments the text is not parsed as a format, so a literal "%" in a plain
        // message stays as written.
        if (args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(Locale.US, fmt, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(fmt);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
