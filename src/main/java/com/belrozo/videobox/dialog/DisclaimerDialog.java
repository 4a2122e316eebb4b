/*
 * Copies the title, description and type from a CustomizeInfo into the fragment arguments, so the
 * dialog can be rebuilt from them alone. Continue starts cloud recording only for the
 * start-recording type. For any other type, and for Cancel, which has no listener, this class
 * takes no action.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Shows a disclaimer the meeting asks the user to accept before going on. For the start-recording
 * disclaimer (type 3), accepting starts the cloud recording.
 */
public class DisclaimerDialog extends ZMDialogFragment {
    private static final int TYPE_START_RECORDING = 3;
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_TYPE = "type";

    public static void show(@NonNull ZMActivity activity, @NonNull CustomizeInfo info) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, info.getTitle());
        args.putString(ARG_DESCRIPTION, info.getDescription());
        args.putInt(ARG_TYPE, info.getType());
        String tag = DisclaimerDialog.class.getName();
        // shouldShow receives the arguments as well as the class-name tag before a new dialog is
        // made.
        if (shouldShow(activity.getSupportFragmentManager(), tag, args)) {
            DisclaimerDialog dialog = new DisclaimerDialog();
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A missing type reads as 0, which never matches the start-recording value 3.
        int type = args.getInt(ARG_TYPE);
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_DESCRIPTION))
                .setCancelable(false)
                .setPositiveButton(R.string.zm_btn_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the type read when the dialog was built; for example, a
                        // CustomizeInfo of type 3 leads to startCloudRecording, and type 1 leads
                        // to no call.
                        if (type == TYPE_START_RECORDING) {
                            MeetingUtils.startCloudRecording();
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
