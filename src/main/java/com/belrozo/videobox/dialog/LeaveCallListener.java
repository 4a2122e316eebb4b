/*
 * A shared button listener: it passes the fragment's host to MeetingUtils.leaveCall when that host
 * is a ConfActivity, and null otherwise, including when the fragment is detached.
 */
package com.belrozo.videobox.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * The button of a meeting dialog that leaves the call from the meeting screen the dialog is on.
 */
final class LeaveCallListener implements DialogInterface.OnClickListener {
    /**
     * Kept so the host is looked up at click time, not when the listener is built.
     */
    @NonNull
    private final Fragment fragment;

    LeaveCallListener(@NonNull Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MeetingUtils.leaveCall(fragment.getActivity() instanceof ConfActivity
                ? (ConfActivity) fragment.getActivity() : null);
    }
}
