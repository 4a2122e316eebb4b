/*
 * newInstance stores a string resource id in the arguments, and onCreateDialog passes it to
 * setMessage, which resolves it when the dialog is built.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * A message with an OK button.
 */
public class SimpleMessageDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "messageId";

    @NonNull
    public static SimpleMessageDialog newInstance(@StringRes int messageId) {
        Bundle args = new Bundle();
        // Only the id is stored, so the text is looked up again from the resources each time the
        // dialog is recreated.
        args.putInt(ARG_MESSAGE, messageId);
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt(ARG_MESSAGE))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
