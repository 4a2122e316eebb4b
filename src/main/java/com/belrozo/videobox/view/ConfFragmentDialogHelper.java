/*
 * Thin static front for ConfTipView. Each method only fills in defaults and passes on to
 * ConfTipView.show, where icon 0 means no icon, anchor 0 centres the tip and duration 0 keeps it
 * until tapped beside. Tips found or closed by tag here are the ones shown by tag here.
 */
package com.belrozo.videobox.view;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.common.CommonConstants;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows, finds and closes the meeting screen's tips by tag (each a {@link ConfTipView}); a tip
 * shown under a tag replaces the one shown under it before.
 */
public final class ConfFragmentDialogHelper {
    private ConfFragmentDialogHelper() {
    }

    /** A message tip that closes after {@code duration} ms. */
    public static void showTip(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String message, long duration) {
        // No title, icon or anchor.
        ConfTipView.show(fm, tag, null, message, 0, 0, 0, duration);
    }

    /** A tip pointing at a view of the screen; it stays until tapped beside. */
    public static void showTip(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String title,
            @Nullable String message, @IdRes int anchorId, int arrow) {
        // Duration 0 is what keeps this tip open, and the anchor is looked up in the activity when
        // the tip builds its view.
        ConfTipView.show(fm, tag, title, message, 0, anchorId, arrow, 0);
    }

    public static boolean isTipShowing(@NonNull FragmentManager fm, @NonNull String tag) {
        // True only while a tip under the tag has a dialog on screen.
        return ConfTipView.isShowing(fm, tag);
    }

    public static void dismissTip(@NonNull FragmentManager fm, @NonNull String tag) {
        // Does nothing when no tip is under the tag.
        ConfTipView.dismiss(fm, tag);
    }

    /** A tip with a title, a message and an icon, pointing at a view unless {@code anchorId} is 0. */
    public static void showTipDialog(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String title,
            @Nullable String message, @DrawableRes int iconId, @IdRes int anchorId, int arrow, long duration) {
        ConfTipView.show(fm, tag, title, message, iconId, anchorId, arrow, duration);
    }

    public static void showTipDialog(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String message, int duration) {
        // The int duration is widened to long; apart from that it matches showTip with a message.
        ConfTipView.show(fm, tag, null, message, 0, 0, 0, duration);
    }

    /** A message tip with an icon that closes after the usual tip duration. */
    public static void show(@NonNull ZMActivity activity, @NonNull FragmentManager fm, @NonNull String tag,
            @StringRes int messageId, @DrawableRes int iconId) {
        // The message is resolved from the activity before the tip is built, and
        // CommonConstants.TIP_DURATION is the timeout.
        ConfTipView.show(fm, tag, null, activity.getString(messageId), iconId, 0, 0, CommonConstants.TIP_DURATION);
    }

    public static void show(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String message, long duration) {
        // Same defaults as showTip with a message and duration.
        ConfTipView.show(fm, tag, null, message, 0, 0, 0, duration);
    }
}
