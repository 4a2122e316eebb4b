/*
 * Static helpers that read the standard Java proxy system properties for credentials and host
 * matching, plus logging helpers that write through ZMLog under one tag. Nothing is cached, so
 * every call reads the properties as they stand at that moment.
 */
package com.belrozo.videobox.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;

/**
 * Gives the HTTP credentials for authenticated downloads, and reports calls that should not
 * happen.
 */
public final class CredentialProvider {
    private static final String TAG = "CredentialProvider";

    private CredentialProvider() {
    }

    /**
     * {user, password} from the standard Java proxy properties http.proxyUser and
     * http.proxyPassword, or null when either is unset.
     */
    @Nullable
    public static String[] getCredentials() {
        String user = System.getProperty("http.proxyUser");
        String password = System.getProperty("http.proxyPassword");
        // Both must be set; an empty string still counts as set.
        return user == null || password == null ? null : new String[] {user, password};
    }

    /** Whether host is the proxy that http.proxyHost or https.proxyHost names. */
    public static boolean isProxyHost(@Nullable String host) {
        // equalsIgnoreCase returns false for a null argument, so an unset proxy property never
        // matches, and a null host is always false.
        return host != null && (host.equalsIgnoreCase(System.getProperty("http.proxyHost"))
                || host.equalsIgnoreCase(System.getProperty("https.proxyHost")));
    }

    /** Logs an error that the program survived. */
    public static void reportError(@NonNull String message) {
        ZMLog.e(TAG, message);
    }

    /** Logs a call made in a state where it should not come, with the caller's stack. */
    public static void reportUnexpectedCall(@NonNull String where) {
        // The exception is only built, never thrown, so the log carries the stack of the code that
        // called this.
        ZMLog.e(TAG, new IllegalStateException(where), "unexpected call: %s", where);
    }

    /** Logs that the program passed the given point. */
    public static void trace(@NonNull String where) {
        ZMLog.d(TAG, "trace: %s", where);
    }
}
