/*
 * Reads and writes settings through SharedPreferences in private mode, opening the file on each
 * call. Edits use apply, so memory changes at once and the disk write follows in the background.
 * Sets are copied in both directions because Android forbids changing the set it returns.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The program's settings, kept in the application's SharedPreferences. The key/value methods use
 * the main preference file; the set methods take the file name from {@link #getPreferenceName}.
 */
public final class PreferenceUtil {
    /** The main preference file. */
    private static final String PREFERENCE_NAME = "videobox_preferences";

    private PreferenceUtil() {
    }

    /** The file name of the named group of preferences, or null before the application exists. */
    @Nullable
    public static String getPreferenceName(@NonNull String group) {
        // For the group "chat" this gives videobox_preferences_chat. The null check here uses
        // getInstance, while the other methods use getNonNullInstance.
        return VideoBoxApplication.getInstance() == null ? null : PREFERENCE_NAME + "_" + group;
    }

    public static boolean readBooleanValue(@NonNull String key, boolean defValue) {
        return prefs(PREFERENCE_NAME).getBoolean(key, defValue);
    }

    public static int readIntValue(@NonNull String key, int defValue) {
        return prefs(PREFERENCE_NAME).getInt(key, defValue);
    }

    public static long readLongValue(@NonNull String key, long defValue) {
        return prefs(PREFERENCE_NAME).getLong(key, defValue);
    }

    public static void saveLongValue(@NonNull String key, long value) {
        // apply returns before the disk write finishes, but a read made right after already sees
        // the new value.
        prefs(PREFERENCE_NAME).edit().putLong(key, value).apply();
    }

    @Nullable
    public static String readStringValue(@NonNull String key, @Nullable String defValue) {
        return prefs(PREFERENCE_NAME).getString(key, defValue);
    }

    public static void saveStringValue(@NonNull String key, @Nullable String value) {
        // A null value removes the key, as putString with null does.
        prefs(PREFERENCE_NAME).edit().putString(key, value).apply();
    }

    public static void removeValue(@NonNull String key) {
        prefs(PREFERENCE_NAME).edit().remove(key).apply();
    }

    /** A copy of the stored set, which the caller may change; defValue when none is stored. */
    @Nullable
    public static Set<String> readSetValues(@NonNull String prefName, @NonNull String key,
            @Nullable Set<String> defValue) {
        // The null default here tells a missing key apart from a stored set, and a stored set is
        // copied because the returned one must not be changed.
        Set<String> values = prefs(prefName).getStringSet(key, null);
        return values == null ? defValue : new HashSet<>(values);
    }

    /** Stores a copy, so later changes of the caller's set do not reach the stored one. */
    public static void saveSetValues(@NonNull String prefName, @NonNull String key, @NonNull Set<String> values) {
        prefs(prefName).edit().putStringSet(key, new HashSet<>(values)).apply();
    }

    @NonNull
    private static SharedPreferences prefs(@NonNull String name) {
        // MODE_PRIVATE limits the file to this app, and the same name gives the same preferences
        // object within the process.
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
