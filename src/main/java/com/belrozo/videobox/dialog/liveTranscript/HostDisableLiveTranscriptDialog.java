/*
 * Shows a one-button notice that the host has disabled live transcription. show passes the class
 * name as the tag to both shouldShow and showNow, and the OK button runs no action of its own.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class HostDisableLiveTranscriptDialog extends ZMDialogFragment {

    public static void show(@NonNull ZMActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The tag is the same for every instance, so the shouldShow check is made against one
        // fixed tag.
        if (shouldShow(supportFragmentManager, HostDisableLiveTranscriptDialog.class.getName(), null)) {
            new HostDisableLiveTranscriptDialog().showNow(supportFragmentManager, HostDisableLiveTranscriptDialog.class.getName());
        }
    }

    @Override
    public void dismiss() {
        finishFragment(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no context for the builder, so an empty dialog is
            // returned instead.
            return createEmptyDialog();
        }

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_host_disable_live_transcription_254512)
                .setPositiveButton(R.string.zm_btn_ok_88102, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();

        // Only outside taps are blocked; unlike the approval dialog, setCancelable is not called
        // here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
