package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.sdk.MeetingToolbarDispatcher;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.utils.meeting.LeaveMeetingUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * The meeting screen's bottom toolbar. Its buttons go first to the embedding host's toolbar
 * listener ({@link MeetingToolbarDispatcher}); what the host does not take, the toolbar does
 * itself: audio, participants, chat, Q&A and leave. {@link #setButtons} shows the optional
 * buttons (the other ones always show), and {@link #setChatsButton} the unread chat count; both
 * are brought up to date when my audio changes and when chat messages come in.
 */
public class ConfToolbar extends LinearLayout implements View.OnClickListener {
    /** The audio button offers to join audio instead of muting. */
    private static final int BUTTON_JOIN_AUDIO = 0x2;
    private static final int BUTTON_PLIST = 0x20;
    private static final int BUTTON_RAISE_HAND = 0x40;
    private static final int BUTTON_QA = 0x80;
    private static final int BUTTON_CHATS = 0x100;

    private static final HashSet<ZmConfUICmdType> CONF_UI_CMDS = new HashSet<>(
            Arrays.asList(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED));

    private int buttons;
    @NonNull
    private final UIEventHandler<ConfToolbar> confEvents = new UIEventHandler<ConfToolbar>(this) {
        @Override
        public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
            MeetingUtils.notifyActivity(ActivityUtil.getActivity(ConfToolbar.this));
            return false;
        }

        @Override
        public boolean onChatMessagesReceived(boolean isAddBySeqNum, @NonNull LinkedList<ChatMessage> msgList) {
            MeetingUtils.notifyActivity(ActivityUtil.getActivity(ConfToolbar.this));
            return false;
        }
    };

    public ConfToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.zm_conf_toolbar, this, true);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        setButtons(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.View, confEvents, CONF_UI_CMDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ConfUiCommandHelper.removeConfUICommands(this, ZmUISessionType.View, confEvents, CONF_UI_CMDS, true);
    }

    public void setButtons(int buttons) {
        this.buttons = buttons;
        showButton(R.id.btnPList, BUTTON_PLIST);
        showButton(R.id.btnRaiseHand, BUTTON_RAISE_HAND);
        showButton(R.id.btnQA, BUTTON_QA);
        showButton(R.id.btnChats, BUTTON_CHATS);
        ConfAppProtos.CmmAudioStatus audioStatus = MeetingUtils.getMyAudioStatus();
        Button audio = findViewById(R.id.btnAudio);
        audio.setText((buttons & BUTTON_JOIN_AUDIO) != 0 ? R.string.zm_btn_join_audio
                : audioStatus != null && audioStatus.getIsMuted() ? R.string.zm_btn_unmute : R.string.zm_btn_mute);
    }

    public void setChatsButton(int unreadCount) {
        Button chats = findViewById(R.id.btnChats);
        chats.setText(unreadCount > 0 ? getContext().getString(R.string.zm_btn_chats_count, unreadCount)
                : getContext().getString(R.string.zm_btn_chats));
    }

    private void showButton(int id, int bit) {
        findViewById(id).setVisibility((buttons & bit) != 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (MeetingToolbarDispatcher.dispatchToolbarClick(id)
                || !(ZmUIUtils.getActivityFromView(this) instanceof ConfActivity)) {
            return;
        }
        ConfActivity activity = (ConfActivity) ZmUIUtils.getActivityFromView(this);
        if (id == R.id.btnAudio) {
            clickAudio();
        } else if (id == R.id.btnPList) {
            PListView plist = activity.findViewById(R.id.plistView);
            if (plist != null) {
                plist.setVisibility(plist.getVisibility() == VISIBLE ? GONE : VISIBLE);
                plist.reloadAllItems();
            }
        } else if (id == R.id.btnChats) {
            MeetingUtils.startChat(activity, 0);
        } else if (id == R.id.btnQA) {
            MeetingUtils.showQA(activity);
        } else if (id == R.id.btnLeave) {
            LeaveMeetingUtils.leaveMeeting(activity);
        }
    }

    /** Joins audio by internet, or mutes or unmutes my audio. */
    private void clickAudio() {
        ConfAppProtos.CmmAudioStatus audioStatus = MeetingUtils.getMyAudioStatus();
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if ((buttons & BUTTON_JOIN_AUDIO) != 0) {
            MeetingUtils.turnOnOffAudioSession(true);
        } else if (audioStatus != null && audioStatus.getIsMuted() && audioObj != null) {
            audioObj.startAudio();
        } else {
            MeetingUtils.muteAudioBySelf();
        }
        setButtons(buttons);
    }
}
