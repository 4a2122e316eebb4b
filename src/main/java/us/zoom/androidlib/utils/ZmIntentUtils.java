/*
 * Builds an ACTION_VIEW intent from the trimmed URL and starts it from the given context, catching
 * the error that comes when no app handles it.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;

/**
 * Starts other apps through intents.
 */
public final class ZmIntentUtils {
    private static final String TAG = "ZmIntentUtils";

    private ZmIntentUtils() {
    }

    /**
     * Opens the URL in the app that views it (a browser). Nothing happens for a null context or
     * an empty URL; a missing viewer is only logged.
     */
    public static void openURL(@Nullable Context context, @Nullable String url) {
        if (context == null || ZmStringUtils.isEmptyOrSpace(url)) {
            return;
        }
        // The URL is trimmed before parsing so surrounding spaces do not end up in the Uri; the
        // check above has already ruled out null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ZMLog.e(TAG, e, "openURL: no app for %s", url);
        }
    }
}
