/*
 * show adds the dialog, under its class name, to the fragment manager that holds parent, when
 * shouldShow agrees. The dialog reads the topic from ConfMgr once, when it is built.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Shows the meeting's topic.
 */
public class MeetingTopicDialog extends ZMDialogFragment {

    public static void show(@NonNull Fragment parent) {
        String tag = MeetingTopicDialog.class.getName();
        // getParentFragmentManager is the manager parent lives in, so the dialog sits beside
        // parent rather than inside it. The null arguments are passed to shouldShow as they are.
        if (shouldShow(parent.getParentFragmentManager(), tag, null)) {
            new MeetingTopicDialog().show(parent.getParentFragmentManager(), tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_lbl_meeting_topic)
                .setMessage(ConfMgr.getInstance().getMeetingTopic())
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
