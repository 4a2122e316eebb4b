/*
 * A dialog fragment showing a waiting message. newInstance stores the message's string id in the
 * arguments, and onCreateDialog reads it back to fill the inflated layout, then wraps it in a
 * ZMAlertDialog.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * A dialog with a spinning progress and a message, shown while the program waits for a result.
 */
public class WaitingDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE_ID = "messageId";

    @NonNull
    public static WaitingDialog newInstance(@StringRes int messageId) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_ID, messageId);
        WaitingDialog dialog = new WaitingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.zm_waiting_dialog, null);
        TextView message = view.findViewById(R.id.zm_waiting_message);
        // requireArguments throws when the fragment was made without newInstance, since no
        // arguments were set.
        message.setText(requireArguments().getInt(ARG_MESSAGE_ID));
        return new ZMAlertDialog.Builder(requireContext()).setView(view).create();
    }
}
