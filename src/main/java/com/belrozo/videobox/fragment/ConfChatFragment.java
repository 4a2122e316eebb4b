/*
 * show stores the buddy id in the arguments. onCreateDialog reads it into buddyId, builds a
 * scrolling list and fills it from the message cache. Between onStart and onStop, chatEvents is
 * registered with the conference UI commands and passes every arriving batch to addMessages, which
 * filters by buddyId and appends one row per message. buddyId and messageList must both be set
 * before addMessages does anything.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.audio.ChatSessionCache;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.LinkedList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The meeting chat, addressed to everyone or, for a non-zero user id, privately to that user: the
 * messages so far (ChatSessionCache), then those that arrive while it is open, each with its
 * sender. A message to everyone has receiver 0.
 */
public class ConfChatFragment extends ZMDialogFragment {
    private static final String ARG_BUDDY = "buddyId";

    /**
     * Set in onCreateDialog; 0 selects the public chat, any other id the private chat with that
     * user.
     */
    private long buddyId;
    /**
     * Null until onCreateDialog runs; addMessages does nothing while it is null.
     */
    @Nullable
    private LinearLayout messageList;
    /**
     * Chat messages reach every handler registered on the node, whatever its command; this one
     * registers for the meeting's status, which it otherwise leaves alone.
     */
    @NonNull
    private final UIEventHandler<ConfChatFragment> chatEvents = new UIEventHandler<ConfChatFragment>(this) {
        @Override
        public boolean onChatMessagesReceived(boolean isAddBySeqNum, @NonNull LinkedList<ChatMessage> msgList) {
            // Every message in the batch goes through the same filter as the cached ones.
            addMessages(msgList);
            return false;
        }
    };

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
        buddyId = requireArguments().getLong(ARG_BUDDY);
        // A user id that no longer resolves also gives a null buddy, so the header says everyone
        // while the filter still uses that id.
        CmmUser buddy = buddyId == 0 ? null : ConfMgr.getInstance().getUserById(buddyId);
        String to = buddy == null ? getString(R.string.zm_lbl_chat_everyone) : buddy.getScreenName();
        messageList = new LinearLayout(requireContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(messageList);
        // The cache is read once messageList exists. Messages that arrive while the fragment is
        // stopped are not added by this dialog.
        addMessages(ChatSessionCache.getInstance().getChatMessages());
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_chat)
                .setMessage(getString(R.string.zm_lbl_chat_to, to))
                .setView(scroll)
                .setPositiveButton(R.string.zm_btn_close, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started and removed in onStop, so the handler is never left
        // registered once the dialog stops.
        ConfUiCommandHelper.addConfUICommand(this, ZmUISessionType.Dialog, chatEvents, ZmConfUICmdType.CONF_STATUS_CHANGED);
    }

    @Override
    public void onStop() {
        ConfUiCommandHelper.removeConfUICommand(this, ZmUISessionType.Dialog, chatEvents, ZmConfUICmdType.CONF_STATUS_CHANGED);
        super.onStop();
    }

    private void addMessages(@NonNull Iterable<ChatMessage> messages) {
        if (messageList == null) {
            return;
        }
        long me = MeetingUtils.getMyselfNodeId();
        for (ChatMessage message : messages) {
            // && binds tighter than ||, so the private case shows messages from me to buddy or
            // from buddy to me. With me 7 and buddy 9, messages 7 to 9 and 9 to 7 are shown, but 9
            // to 0 and 7 to 3 are not. With buddyId 0 only messages with receiver 0 are shown.
            boolean shown = buddyId == 0 ? message.getReceiver() == 0
                    : message.getSender() == me && message.getReceiver() == buddyId
                    || message.getSender() == buddyId && message.getReceiver() == me;
            if (shown) {
                TextView row = new TextView(requireContext());
                row.setText(getString(R.string.zm_lbl_chat_message, message.getSenderDisplayName(), message.getContent()));
                messageList.addView(row);
            }
        }
    }
}
