/*
 * Reads the topic and number from ConfMgr each time the dialog is built, not at show, so a rebuilt
 * dialog shows current values. shouldShow gates showing under the class-name tag.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Before joining, shows the topic and number of the meeting being joined: Join confirms the join
 * to the conference, Leave leaves the call.
 */
public class VerifyMeetingInfoDialog extends ZMDialogFragment {

    public static void show(@NonNull ZMActivity activity) {
        String tag = VerifyMeetingInfoDialog.class.getName();
        if (shouldShow(activity.getSupportFragmentManager(), tag, null)) {
            new VerifyMeetingInfoDialog().show(activity.getSupportFragmentManager(), tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Without a conference context the number is an empty string; otherwise formatConfNumber
        // formats the context's number.
        String number = confContext == null ? "" : ZmStringUtils.formatConfNumber(confContext.getConfNumber());
        // Set on the fragment, so back or an outside tap cannot bypass Join or Leave.
        setCancelable(false);
        // The topic passes through safeString before formatting; it fills the first format
        // argument, and the number fills the second.
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_verify_meeting_info)
                .setMessage(getString(R.string.zm_msg_verify_meeting_info,
                        ZmStringUtils.safeString(ConfMgr.getInstance().getMeetingTopic()), number))
                .setPositiveButton(R.string.zm_btn_join, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same confirm call as the Continue button of
                        // UnreliableVanityUrlDialog: true, with null.
                        ConfMgr.getInstance().onUserConfirmToJoin(true, null);
                    }
                })
                .setNegativeButton(R.string.zm_btn_leave, new LeaveCallListener(this))
                .create();
    }
}
