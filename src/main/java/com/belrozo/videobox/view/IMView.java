/*
 * Groups chat-screen dialogs under a holder class that cannot be instantiated.
 * StartMeetingFailedDialog is opened through its static show method. That method stores the error
 * code in the fragment arguments, so onCreateDialog reads the code from there when it builds the
 * alert.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The chat home screen's parts used by the meeting: the alert that starting a meeting failed.
 */
public final class IMView {
    private IMView() {
    }

    /** Tells that a meeting could not be started, with the engine's error code. */
    public static class StartMeetingFailedDialog extends ZMDialogFragment {
        private static final String ARG_ERROR = "errorCode";

        /**
         * The code is kept in the arguments rather than a field, so it survives when the fragment
         * is recreated.
         */
        public static void show(@NonNull FragmentManager fm, @NonNull String tag, int errorCode) {
            Bundle args = new Bundle();
            args.putInt(ARG_ERROR, errorCode);
            StartMeetingFailedDialog dialog = new StartMeetingFailedDialog();
            dialog.setArguments(args);
            dialog.show(fm, tag);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments throws if the dialog was created without show. The OK button only
            // closes the alert.
            return new ZMAlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.zm_msg_start_meeting_failed, requireArguments().getInt(ARG_ERROR)))
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }
}
