/*
 * Starts activities from any kind of context, adding the new-task flag only where Android requires
 * it.
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Starts activities; from a context that is not an activity the intent opens a new task.
 */
public final class ActivityStartHelper {
    private ActivityStartHelper() {
    }

    public static void startActivity(@NonNull Context context, @NonNull Intent intent) {
        // Android rejects startActivity from a non-activity context unless FLAG_ACTIVITY_NEW_TASK
        // is set; the flag is added to the caller's own intent, which keeps it afterwards.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(@NonNull Activity activity, @NonNull Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
