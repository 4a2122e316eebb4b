/*
 * Both factories store their values in the arguments through withArgs, and onCreateDialog chooses
 * the message by which key is present. The operation key gives the operation message; otherwise
 * the user and event names fill the other message.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells that joining an event failed: who could not join what, or, when neither is known, the
 * failed operation.
 */
public class JoinOnZoomFailedDialog extends ZMDialogFragment {
    private static final String ARG_OPERATION = "operation";
    private static final String ARG_USER_NAME = "userName";
    private static final String ARG_NAME = "name";

    /** The failed operation, when the user and event names are not known. */
    @NonNull
    public static JoinOnZoomFailedDialog newInstance(@Nullable String operation) {
        Bundle args = new Bundle();
        // The key is stored even when operation is null, so a dialog from this factory always
        // shows the operation message.
        args.putString(ARG_OPERATION, operation);
        return withArgs(args);
    }

    /** The user name that could not join, and the name of what they tried to join. */
    @NonNull
    public static JoinOnZoomFailedDialog newInstance(@Nullable String userName, @Nullable String name) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        // No operation key is written, which is what makes onCreateDialog use the name message.
        args.putString(ARG_NAME, name);
        return withArgs(args);
    }

    @NonNull
    private static JoinOnZoomFailedDialog withArgs(@NonNull Bundle args) {
        JoinOnZoomFailedDialog dialog = new JoinOnZoomFailedDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // containsKey, not a null check on the value, decides which message is used.
        String message = args.containsKey(ARG_OPERATION)
                ? getString(R.string.zm_msg_join_on_event_failed_op, args.getString(ARG_OPERATION))
                : getString(R.string.zm_msg_join_on_event_failed, args.getString(ARG_USER_NAME), args.getString(ARG_NAME));
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
