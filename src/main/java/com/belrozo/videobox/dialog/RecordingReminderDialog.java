/*
 * Made through newInstance and shown by the caller. Continue has no listener, and Leave goes
 * through LeaveCallListener to leave from the host activity.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells the user that the meeting is being recorded: Continue stays, Leave leaves the call.
 */
public class RecordingReminderDialog extends ZMDialogFragment {

    @NonNull
    public static ZMDialogFragment newInstance() {
        // Takes no arguments, so nothing needs restoring after recreation.
        return new RecordingReminderDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set on the fragment, so back or an outside tap cannot skip the choice.
        setCancelable(false);
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_recording_reminder)
                .setMessage(R.string.zm_msg_recording_reminder)
                .setPositiveButton(R.string.zm_btn_continue, null)
                .setNegativeButton(R.string.zm_btn_leave, new LeaveCallListener(this))
                .create();
    }
}
