/*
 * Shows a dialog with the number being called and a hang-up button. show first dismisses any
 * earlier dialog under the same tag, so a second call-out replaces the first. The static dismiss
 * is how other code closes it, and hanging up goes through the conference status object.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Shows that the meeting is calling my phone, with a button that hangs the call up; it closes when
 * the call-out ends.
 */
public class CallingOutDialog extends ZMDialogFragment {
    private static final String ARG_NUMBER = "number";

    public static void show(@NonNull ZMActivity activity, @NonNull String phoneNumber) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Removing the earlier dialog first keeps at most one on screen, showing the newest
        // number.
        dismiss(fm);
        Bundle args = new Bundle();
        args.putString(ARG_NUMBER, phoneNumber);
        CallingOutDialog dialog = new CallingOutDialog();
        dialog.setArguments(args);
        dialog.show(fm, CallingOutDialog.class.getName());
    }

    public static void dismiss(@NonNull FragmentManager fm) {
        Fragment dialog = fm.findFragmentByTag(CallingOutDialog.class.getName());
        // The instanceof check also covers a missing fragment; dismissAllowingStateLoss lets this
        // run after the activity has saved its state.
        if (dialog instanceof CallingOutDialog) {
            ((CallingOutDialog) dialog).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The number is read from the arguments, so it survives the fragment being recreated.
        String number = requireArguments().getString(ARG_NUMBER);
        return new ZMAlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.zm_msg_calling_out, number))
                .setCancelable(false)
                .setNegativeButton(R.string.zm_btn_hang_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                        // With no status object, nothing is hung up.
                        if (confStatus != null) {
                            confStatus.hangUp();
                        }
                    }
                })
                .create();
    }
}
