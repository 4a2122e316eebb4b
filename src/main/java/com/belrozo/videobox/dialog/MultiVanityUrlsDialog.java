/*
 * Shown only when shouldShow agrees for the class-name tag; the dialog has only OK, which hands
 * its host activity to leaveCall through LeaveCallListener.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells the user that the link joined matches several meetings, so this join cannot go on; OK
 * leaves the call.
 */
public class MultiVanityUrlsDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm) {
        String tag = MultiVanityUrlsDialog.class.getName();
        if (shouldShow(fm, tag, null)) {
            new MultiVanityUrlsDialog().show(fm, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set on the fragment, so back and outside touches do not dismiss it, which leaves OK as
        // the exit.
        setCancelable(false);
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(R.string.zm_msg_multi_vanity_urls)
                .setPositiveButton(R.string.zm_btn_ok, new LeaveCallListener(this))
                .create();
    }
}
