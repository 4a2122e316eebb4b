/*
 * Packs the optional confirmation title and text into the arguments and shows the dialog when
 * shouldShow agrees. The dialog is a choice that cannot be cancelled: Continue tells ConfMgr that
 * the user confirms the join, and Leave leaves through LeaveCallListener.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Warns that the link joined may not be the meeting's own, with the confirmation text the meeting
 * gives: Continue confirms the join, Leave leaves the call.
 */
public class UnreliableVanityUrlDialog extends ZMDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";

    public static void show(@NonNull FragmentManager fm, @Nullable CustomizeInfo confirmInfo) {
        String tag = UnreliableVanityUrlDialog.class.getName();
        Bundle args = new Bundle();
        // A null CustomizeInfo leaves the bundle empty; the title is then null, and the message
        // falls back to the built-in string.
        if (confirmInfo != null) {
            args.putString(ARG_TITLE, confirmInfo.getTitle());
            args.putString(ARG_DESCRIPTION, confirmInfo.getDescription());
        }
        // The arguments go to shouldShow as well as to the new dialog.
        if (shouldShow(fm, tag, args)) {
            UnreliableVanityUrlDialog dialog = new UnreliableVanityUrlDialog();
            dialog.setArguments(args);
            dialog.show(fm, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Cancel is turned off on the fragment, so the user must pick one of the two buttons.
        setCancelable(false);
        // Bundle.getString with a default uses the built-in warning when the description is
        // missing or stored as null; the title has no default.
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_DESCRIPTION, getString(R.string.zm_msg_unreliable_vanity_url)))
                .setPositiveButton(R.string.zm_btn_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().onUserConfirmToJoin(true, null);
                    }
                })
                .setNegativeButton(R.string.zm_btn_leave, new LeaveCallListener(this))
                .create();
    }
}
