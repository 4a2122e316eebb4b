/*
 * Opens a dialog that shows which chat file was asked for. show() packs the session id, message
 * id, file id and index into the fragment arguments. onCreateDialog() reads them back and builds
 * an alert from them. The arguments are the only state, so the dialog rebuilds the same after the
 * system re-creates the fragment.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Shows a file of a chat message (a meeting card's chat, for example): the session, message and
 * file it was opened for.
 */
public class MMContentFileViewerFragment extends ZMDialogFragment {
    /**
     * Tag under which the fragment manager holds the dialog.
     */
    private static final String TAG = "MMContentFileViewerFragment";
    private static final String ARG_SESSION_ID = "sessionId";
    private static final String ARG_MESSAGE_ID = "messageId";
    private static final String ARG_FILE_ID = "fileId";
    private static final String ARG_FILE_INDEX = "fileIndex";

    /**
     * Opens the viewer. {@code fileIndex} picks the file of a message that has several; {@code
     * extras} are kept in the arguments as given.
     */
    public static void show(@NonNull ZMActivity activity, @Nullable String sessionId, @Nullable String messageId,
            @Nullable String fileId, int fileIndex, @Nullable Bundle extras) {
        // Copies extras so the caller's bundle is not changed. The four keys are put afterwards,
        // so they override any same-named keys in extras.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_MESSAGE_ID, messageId);
        args.putString(ARG_FILE_ID, fileId);
        args.putInt(ARG_FILE_INDEX, fileIndex);
        MMContentFileViewerFragment fragment = new MMContentFileViewerFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Throws when there are no arguments, so the fragment must be opened through show().
        Bundle args = requireArguments();
        // The title is the file id. The message fills the string resource with the session id, the
        // message id and the index. An OK button with no listener only dismisses.
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_FILE_ID))
                .setMessage(getString(R.string.zm_lbl_file_viewer_info, args.getString(ARG_SESSION_ID),
                        args.getString(ARG_MESSAGE_ID), args.getInt(ARG_FILE_INDEX)))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
