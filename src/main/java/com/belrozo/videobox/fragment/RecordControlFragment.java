/*
 * Reads the cloud recording's paused state once, when the dialog is built, and uses it to pick the
 * title and the positive button's label and action. The negative button stops the recording. show
 * returns the shown fragment to the caller.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The cloud-recording controls: pause or resume (by the recording's state) and stop.
 */
public class RecordControlFragment extends ZMDialogFragment {

    @NonNull
    public static ZMDialogFragment show(@NonNull FragmentManager fm) {
        RecordControlFragment fragment = new RecordControlFragment();
        fragment.show(fm, RecordControlFragment.class.getName());
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        // No RecordMgr counts as not paused, so the dialog then offers Pause.
        boolean paused = recordMgr != null && recordMgr.isCMRPaused();
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(paused ? R.string.zm_title_recording_paused : R.string.zm_title_recording)
                .setPositiveButton(paused ? R.string.zm_btn_resume : R.string.zm_btn_pause, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // paused is the value captured at build time, so label and action always
                        // agree. If the state changes while the dialog is open, a tap still does
                        // what the label says.
                        if (paused) {
                            MeetingUtils.resumeRecording();
                        } else {
                            MeetingUtils.pauseRecording();
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_stop_recording, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MeetingUtils.stopRecording(false);
                    }
                })
                .create();
    }
}
