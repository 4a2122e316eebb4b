/*
 * Builds and shows an alert dialog in one call. Only showAlertDialog gives the dialog back, so
 * only its caller can dismiss the dialog later.
 */
package com.belrozo.videobox.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * Shows the program's common alerts with a {@link ZMAlertDialog}.
 */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    /** Shows a title, a message and one button that closes the alert; gives the shown dialog. */
    @NonNull
    public static ZMAlertDialog showAlertDialog(@NonNull ZMActivity activity, @StringRes int titleId,
            @StringRes int messageId, @StringRes int buttonId) {
        // Every text here comes from a resource id, unlike showAlert, which takes the title and
        // message as strings.
        return new ZMAlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(buttonId, null).show();
    }

    /** Shows a title and a message with a positive button that calls the listener, and a closing negative one. */
    public static void showAlert(@NonNull Activity activity, @Nullable String title, @Nullable String message,
            @StringRes int positiveId, @StringRes int negativeId, @Nullable DialogInterface.OnClickListener listener) {
        // A null title or message goes to the builder as is. The negative button gets no listener,
        // and the positive one gets the caller's listener, which may be null.
        new ZMAlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positiveId, listener).setNegativeButton(negativeId, null).show();
    }

    /** Shows a message with one button that closes it. */
    public static void showMessage(@NonNull Activity activity, @StringRes int messageId, @StringRes int buttonId) {
        // No title is set, so the dialog shows only the message and the button.
        new ZMAlertDialog.Builder(activity).setMessage(messageId).setPositiveButton(buttonId, null).show();
    }
}
