/*
 * Shows an OK dialog with a fixed message. show does no duplicate check, so each call adds another
 * fragment under the same class-name tag and returns it for the caller to dismiss later.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells the user that the meeting is broadcast over NDI.
 */
public class NdiBroadcastStatusDialog extends ZMDialogFragment {

    @NonNull
    public static ZMDialogFragment show(@NonNull ZMActivity activity) {
        NdiBroadcastStatusDialog dialog = new NdiBroadcastStatusDialog();
        dialog.show(activity.getSupportFragmentManager(), NdiBroadcastStatusDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // OK has no listener, and the dialog has no title.
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(R.string.zm_msg_ndi_broadcast)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
