package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The meeting chat, addressed to everyone or, for a non-zero user id, privately to that user.
 */
public class ConfChatFragment extends ZMDialogFragment {
    private static final String ARG_BUDDY = "buddyId";

    /** {@code requestCode} says who asked: 0 the chat button, 1002 a chat notification. */
    public static void show(@NonNull ZMActivity activity, int requestCode, long buddyId) {
        Bundle args = new Bundle();
        args.putLong(ARG_BUDDY, buddyId);
        ConfChatFragment fragment = new ConfChatFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), ConfChatFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        long buddyId = requireArguments().getLong(ARG_BUDDY);
        CmmUser buddy = buddyId == 0 ? null : ConfMgr.getInstance().getUserById(buddyId);
        String to = buddy == null ? getString(R.string.zm_lbl_chat_everyone) : buddy.getScreenName();
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_chat)
                .setMessage(getString(R.string.zm_lbl_chat_to, to))
                .setPositiveButton(R.string.zm_btn_close, null)
                .create();
    }
}
