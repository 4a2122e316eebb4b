/*
 * Dialog fragment offering confirm or cancel. show gates display on shouldShow, keyed by the class
 * name, and onCreateDialog builds the alert. Only the positive button acts, by calling
 * suspendMeeting on the ConfMgr singleton.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks the host to confirm suspending all participant activities; Suspend asks the conference to
 * suspend the meeting.
 */
public class SuspendMeetingDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm) {
        // The class name is the fragment tag, so every caller checks and shows under the same tag.
        String tag = SuspendMeetingDialog.class.getName();
        if (shouldShow(fm, tag, null)) {
            new SuspendMeetingDialog().show(fm, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_suspend_meeting)
                .setMessage(R.string.zm_msg_suspend_meeting)
                .setPositiveButton(R.string.zm_btn_suspend, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Called on each tap of Suspend with no further check here. Cancel passes
                        // a null listener and only dismisses.
                        ConfMgr.getInstance().suspendMeeting();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
