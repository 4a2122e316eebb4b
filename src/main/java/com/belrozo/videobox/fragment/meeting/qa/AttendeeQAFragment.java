/*
 * show adds the dialog under its class name, and onCreateDialog builds an alert with only the Q&A
 * title and a Close button that has no listener of its own.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The Q&A screen of an attendee of a view-only meeting (webinar).
 */
public class AttendeeQAFragment extends ZMDialogFragment {

    public static void show(@NonNull ConfActivity activity) {
        // Nothing checks for an open instance, so each call adds another dialog under the same
        // tag.
        new AttendeeQAFragment().show(activity.getSupportFragmentManager(), AttendeeQAFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_qa)
                .setPositiveButton(R.string.zm_btn_close, null)
                .create();
    }
}
