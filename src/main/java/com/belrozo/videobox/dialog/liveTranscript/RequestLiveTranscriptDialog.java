/*
 * Lets a participant ask for live transcription to be started, either plainly or anonymously,
 * through ConfMgr. show passes the class name as the tag to both shouldShow and showNow. Cancel
 * has no listener and sends nothing.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class RequestLiveTranscriptDialog extends ZMDialogFragment {

    public static void show(@NonNull ZMActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        if (shouldShow(supportFragmentManager, RequestLiveTranscriptDialog.class.getName(), null)) {
            new RequestLiveTranscriptDialog().showNow(supportFragmentManager, RequestLiveTranscriptDialog.class.getName());
        }
    }

    @Override
    public void dismiss() {
        finishFragment(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no context for the builder, so an empty dialog is
            // returned.
            return createEmptyDialog();
        }

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_dialog_title_request_live_transcription_254512)
                .setPositiveButton(R.string.zm_dialog_btn_request_254512, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is the only difference between the two request buttons: false
                        // here, true for the anonymous one.
                        ConfMgr.getInstance().sendStartLiveTranscriptRequest(false);
                    }
                })
                .setNeutralButton(R.string.zm_dialog_btn_request_anonymously_254512, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().sendStartLiveTranscriptRequest(true);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setVerticalOptionStyle(true)
                .create();

        // Outside taps are blocked, but setCancelable is not called here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
