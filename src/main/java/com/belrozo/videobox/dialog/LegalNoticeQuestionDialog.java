/*
 * Shows an OK-only dialog whose title and message are string resources kept in the arguments. Each
 * notice type gets its own tag, so dialogs for different types can be open at the same time, while
 * a second show for the same type does nothing.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Answers a legal-notice question (for example, who can see a transcript): the question as title,
 * the notice as message. One dialog per notice type, found by a tag made from the type.
 */
public class LegalNoticeQuestionDialog extends ZMDialogFragment {
    private static final String ARG_QUESTION = "question";
    private static final String ARG_NOTICE = "notice";

    public static void show(@NonNull FragmentManager fm, int type, @StringRes int question, @StringRes int notice) {
        // Returns early when any fragment already holds this type's tag.
        if (findDialog(fm, type) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(ARG_QUESTION, question);
        args.putInt(ARG_NOTICE, notice);
        LegalNoticeQuestionDialog dialog = new LegalNoticeQuestionDialog();
        dialog.setArguments(args);
        dialog.show(fm, getTag(type));
    }

    @Nullable
    public static Fragment findDialog(@NonNull FragmentManager fm, int type) {
        return fm.findFragmentByTag(getTag(type));
    }

    @NonNull
    private static String getTag(int type) {
        // The class name followed by the type's decimal digits; type 2 adds 2, and type -1 adds
        // -1.
        return LegalNoticeQuestionDialog.class.getName() + type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The arguments are read as ints, so these calls take resource ids rather than text.
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(args.getInt(ARG_QUESTION))
                .setMessage(args.getInt(ARG_NOTICE))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
