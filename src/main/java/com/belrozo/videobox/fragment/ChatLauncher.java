/*
 * launch packs the anchor into the fragment arguments and shows the dialog. onCreateDialog reads
 * it back and shows the session id as the title, and the message guid with its formatted server
 * time as the message.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.MMContentMessageItem.MMContentMessageAnchorInfo;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Opens a chat at one message: shows the session and the message the anchor points at.
 */
public class ChatLauncher extends ZMDialogFragment {
    private static final String TAG = "ChatLauncher";
    private static final String ARG_ANCHOR = "anchor";

    public static void launch(@NonNull ZMActivity activity, @NonNull MMContentMessageAnchorInfo anchorInfo) {
        Bundle args = new Bundle();
        // putSerializable only compiles because MMContentMessageAnchorInfo is Serializable; the
        // anchor stays in the arguments when the fragment is recreated.
        args.putSerializable(ARG_ANCHOR, anchorInfo);
        ChatLauncher fragment = new ChatLauncher();
        fragment.setArguments(args);
        // Each call adds another dialog under the same tag; nothing checks for one already open.
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MMContentMessageAnchorInfo anchor = (MMContentMessageAnchorInfo) requireArguments().getSerializable(ARG_ANCHOR);
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(anchor.getSessionId())
                .setMessage(getString(R.string.zm_lbl_chat_anchor_info, anchor.getMsgGuid(),
                        ZmTimeUtils.formatStyleV2(requireContext(), anchor.getServerTime())))
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
