/*
 * Looks the fragment up by tag in the given manager and dismisses it only when it is a
 * DialogFragment; a missing tag or a fragment of another kind is left alone.
 */
package us.zoom.androidlib.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog fragments by tag.
 */
public final class ZmDialogUtils {
    private ZmDialogUtils() {
    }

    /** Dismisses the waiting dialog shown under the tag, if it is there. */
    public static void dismissWaitingDialog(@NonNull FragmentManager fm, @Nullable String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        // dismissAllowingStateLoss still works after the host has saved its state, where a plain
        // dismiss would throw.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
