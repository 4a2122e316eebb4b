/*
 * Shows a one-button alert on the given activity about interpretation. The message depends on
 * whether the local user is an interpreter.
 */
package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Tells the user that language interpretation is on, and whether they are one of the interpreters.
 */
public final class InterpretationDialogHelper {
    private InterpretationDialogHelper() {
    }

    public static void show(@NonNull ZMActivity activity) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // A missing local user gets the general started message, not the interpreter one. The
        // alert is shown directly, not through a dialog fragment.
        new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_interpretation)
                .setMessage(myself != null && myself.isInterpreter()
                        ? R.string.zm_msg_interpretation_interpreter : R.string.zm_msg_interpretation_started)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .show();
    }
}
