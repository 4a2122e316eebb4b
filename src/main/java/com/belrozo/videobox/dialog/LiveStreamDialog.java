/*
 * Shows an OK-only dialog with a title and a message. The message is formatted with the channel
 * name and URL read from MeetingUtils at build time, so a later change appears only when the
 * dialog is rebuilt.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells the user that the meeting is streamed live, with the channel's name and URL.
 */
public class LiveStreamDialog extends ZMDialogFragment {

    /**
     * Shows without any duplicate check and returns the fragment, so the caller can keep it or
     * dismiss it.
     */
    @NonNull
    public static ZMDialogFragment show(@NonNull ZMActivity activity) {
        LiveStreamDialog dialog = new LiveStreamDialog();
        dialog.show(activity.getSupportFragmentManager(), LiveStreamDialog.class.getName());
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The name and the URL fill the format's arguments in that order.
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_live_stream)
                .setMessage(getString(R.string.zm_msg_live_stream, MeetingUtils.getLiveChannelName(),
                        MeetingUtils.getLiveChannelUrl()))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
