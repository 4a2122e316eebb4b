/*
 * show adds the dialog under its class name. The alert it builds has the Q&A title, a Close
 * button, and a neutral button that opens QaMoreDialog in the hosting activity.
 */
package com.belrozo.videobox.fragment.meeting.qa;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.fragment.meeting.qa.options.QaMoreDialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The Q&A screen of a host or panelist; it leads to the Q&A options.
 */
public class PanelistQAFragment extends ZMDialogFragment {

    public static void show(@NonNull ConfActivity activity) {
        // Nothing checks for an open instance; each call adds another dialog under the same tag.
        new PanelistQAFragment().show(activity.getSupportFragmentManager(), PanelistQAFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_qa)
                .setNeutralButton(R.string.zm_btn_qa_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity is read at tap time; when it is null or not a ZMActivity,
                        // the options are not opened and nothing else happens.
                        if (getActivity() instanceof ZMActivity) {
                            QaMoreDialog.showIn((ZMActivity) getActivity());
                        }
                    }
                })
                .setPositiveButton(R.string.zm_btn_close, null)
                .create();
    }
}
