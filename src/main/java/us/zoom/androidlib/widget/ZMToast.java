/*
 * Static helpers that show a toast at once, from a string resource or a text.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Shows a toast; the duration is {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}.
 */
public final class ZMToast {
    private ZMToast() {
    }

    public static void show(@NonNull Context context, @StringRes int textId, int duration) {
        // The id is resolved with the caller's context before showing.
        show(context, context.getString(textId), duration);
    }

    public static void show(@NonNull Context context, @NonNull CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
