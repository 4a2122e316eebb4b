/*
 * show makes a fresh dialog, stores the given callback in a field and shows the dialog under the
 * class-name tag. Start meeting calls onConfirm when that field is set, while Cancel has no
 * listener and calls nothing.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks whether to start a meeting to share a file in; the callback hears the confirmation.
 */
public class StartMeetingConfirmDialog extends ZMDialogFragment {
    /** Told when the user confirms. */
    public interface Callback {
        void onConfirm();
    }

    /**
     * Set only by show; a fragment made any other way has null here, and the click handler checks
     * for that.
     */
    @Nullable
    private Callback callback;

    public static void show(@NonNull ZMActivity activity, @NonNull Callback callback) {
        StartMeetingConfirmDialog dialog = new StartMeetingConfirmDialog();
        // Assigned before show, so the field is already set by the time a click can happen.
        dialog.callback = callback;
        dialog.show(activity.getSupportFragmentManager(), StartMeetingConfirmDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(R.string.zm_msg_start_meeting_to_share)
                .setPositiveButton(R.string.zm_btn_start_meeting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
