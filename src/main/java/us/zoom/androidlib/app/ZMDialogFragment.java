/*
 * Base dialog fragment that forwards resume and pause to its own EventTaskManager, so actions
 * pushed while it is paused wait and then run in order once it resumes. A static check decides
 * whether a dialog with a given tag may be shown. finishFragment closes the fragment differently
 * depending on whether it was shown as a dialog or embedded as the page of an activity.
 */
package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.util.EventTaskManager;

/**
 * The base dialog fragment: a UI element whose queued event actions run while it is resumed,
 * shown either as a dialog or as the page of a hosting activity.
 */
public class ZMDialogFragment extends DialogFragment implements IUIElement {
    @NonNull
    private final EventTaskManager eventTaskManager = new EventTaskManager();

    /**
     * Whether a dialog with this tag may be shown: true unless one with the tag is already in the
     * manager and showing. {@code args} are the arguments the new dialog would get.
     */
    public static boolean shouldShow(@NonNull FragmentManager fm, @NonNull String tag, @Nullable Bundle args) {
        Fragment existing = fm.findFragmentByTag(tag);
        // A fragment with the tag that is not a dialog blocks showing; no fragment at all allows
        // it.
        if (!(existing instanceof DialogFragment)) {
            return existing == null;
        }
        Dialog dialog = ((DialogFragment) existing).getDialog();
        // A dialog fragment still in the manager, whose dialog is gone or hidden, may be shown
        // again; args are not consulted.
        return dialog == null || !dialog.isShowing();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.onActive(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventTaskManager.onInactive();
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Closes this fragment. Shown as a dialog it is dismissed; shown as the page of an activity it
     * is removed, or with {@code finishActivity} its hosting activity is finished.
     */
    public void finishFragment(boolean finishActivity) {
        FragmentActivity activity = getActivity();
        // When finishActivity is false, the fragment is a dialog, or it has no activity, the
        // fragment is dismissed instead, and only while it is still added.
        if (finishActivity && !getShowsDialog() && activity != null) {
            activity.finish();
        } else if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    /** A dialog with no content, for when there is nothing to build the real one on. */
    @NonNull
    public Dialog createEmptyDialog() {
        return new Dialog(requireContext());
    }

    @NonNull
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }
}
