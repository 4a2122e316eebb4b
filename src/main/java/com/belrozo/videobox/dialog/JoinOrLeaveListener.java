package com.belrozo.videobox.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * The buttons of the dialogs that ask before a join: the positive one confirms the join to the
 * conference, the other leaves the call.
 */
final class JoinOrLeaveListener implements DialogInterface.OnClickListener {
    @NonNull
    private final Fragment fragment;

    JoinOrLeaveListener(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ConfMgr.getInstance().onUserConfirmToJoin(true, null);
        } else {
            MeetingUtils.leaveCall(fragment.getActivity() instanceof ConfActivity
                    ? (ConfActivity) fragment.getActivity() : null);
        }
    }
}
