/*
 * The toolbar holds an int mask, buttons, in which each bit shows one optional button or switches
 * the audio button to join audio. setButtons sets the mask and rebuilds visibility and the audio
 * label, and clickAudio calls it again after every audio action to refresh the label. Clicks pass
 * through MeetingToolbarDispatcher first and are only handled here inside a ConfActivity. The
 * toolbar listens for my audio status and type changes only while attached to a window, and it
 * answers them, and new chat messages, by asking the activity to refresh. The more menu is built
 * afresh on each click from the meeting's current state.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.audio.VideoStatusMgr;
import com.belrozo.videobox.conference.context.UISessionManager;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.dialog.liveTranscript.RequestLiveTranscriptDialog;
import com.belrozo.videobox.sdk.MeetingToolbarDispatcher;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.utils.meeting.LeaveMeetingUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.utils.meeting.ShareUtils;
import com.belrozo.videobox.view.panel.LeaveBtnAction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The meeting screen's bottom toolbar. Its buttons go first to the embedding host's toolbar
 * listener ({@link MeetingToolbarDispatcher}); what the host does not take, the toolbar does
 * itself: audio, video, share, participants, chat, Q&A, raise hand, the more menu and leave.
 * {@link #setButtons} shows the optional buttons (the other ones always show), and
 * {@link #setChatsButton} the unread chat count; both are brought up to date when my audio changes
 * and when chat messages come in.
 */
public class ConfToolbar extends LinearLayout implements View.OnClickListener {
    /** The audio button offers to join audio instead of muting. */
    private static final int BUTTON_JOIN_AUDIO = 0x2;
    /**
     * Bits of the buttons mask. 0x20 | 0x100 = 0x120 shows the participants and chat buttons and
     * hides raise hand and Q&A.
     */
    private static final int BUTTON_PLIST = 0x20;
    private static final int BUTTON_RAISE_HAND = 0x40;
    private static final int BUTTON_QA = 0x80;
    private static final int BUTTON_CHATS = 0x100;
    /** The engine's user commands that raise and lower a user's hand. */
    private static final int USER_CMD_RAISE_HAND = 37;
    private static final int USER_CMD_LOWER_HAND = 38;

    /**
     * The UI commands confEvents subscribes to in onAttachedToWindow; the same set must go to the
     * removal in onDetachedFromWindow.
     */
    private static final HashSet<ZmConfUICmdType> CONF_UI_CMDS = new HashSet<>(
            Arrays.asList(ZmConfUICmdType.MY_AUDIO_STATUS_CHANGED, ZmConfUICmdType.MY_AUDIO_TYPE_CHANGED));

    /**
     * The mask last given to setButtons; clickAudio reads it to choose between joining and muting.
     */
    private int buttons;
    /**
     * Both handlers only call MeetingUtils.notifyActivity for the activity that holds the toolbar;
     * neither changes the toolbar's own views.
     */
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
        // Only direct children of the inflated layout get this listener, so a button nested deeper
        // in the layout never reaches onClick.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        // Mask 0 hides every optional button and labels the audio button from my current audio
        // status until the owner calls setButtons.
        setButtons(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a toolbar off screen takes no events and
        // is not kept by the listener.
        ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.View, confEvents, CONF_UI_CMDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ConfUiCommandHelper.removeConfUICommands(this, ZmUISessionType.View, confEvents, CONF_UI_CMDS, true);
    }

    /**
     * Replaces the whole mask rather than adding bits, so callers pass every optional button they
     * want each time.
     */
    public void setButtons(int buttons) {
        this.buttons = buttons;
        showButton(R.id.btnPList, BUTTON_PLIST);
        showButton(R.id.btnRaiseHand, BUTTON_RAISE_HAND);
        showButton(R.id.btnQA, BUTTON_QA);
        showButton(R.id.btnChats, BUTTON_CHATS);
        ConfAppProtos.CmmAudioStatus audioStatus = MeetingUtils.getMyAudioStatus();
        Button audio = findViewById(R.id.btnAudio);
        // The join bit wins over mute state. Without it, the label is unmute when my status says
        // muted, and mute when it says not muted or when there is no status.
        audio.setText((buttons & BUTTON_JOIN_AUDIO) != 0 ? R.string.zm_btn_join_audio
                : audioStatus != null && audioStatus.getIsMuted() ? R.string.zm_btn_unmute : R.string.zm_btn_mute);
    }

    public void setChatsButton(int unreadCount) {
        Button chats = findViewById(R.id.btnChats);
        // An unread count of 3 shows zm_btn_chats_count formatted with 3; 0 or a negative count
        // shows the plain label.
        chats.setText(unreadCount > 0 ? getContext().getString(R.string.zm_btn_chats_count, unreadCount)
                : getContext().getString(R.string.zm_btn_chats));
    }

    private void showButton(int id, int bit) {
        // GONE, not INVISIBLE, so hidden buttons leave no gap in the row.
        findViewById(id).setVisibility((buttons & bit) != 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // The host's dispatcher gets the click first and ends it when it returns true. Outside a
        // ConfActivity nothing is done, which also makes the cast below hold.
        if (MeetingToolbarDispatcher.dispatchToolbarClick(id)
                || !(ZmUIUtils.getActivityFromView(this) instanceof ConfActivity)) {
            return;
        }
        ConfActivity activity = (ConfActivity) ZmUIUtils.getActivityFromView(this);
        if (id == R.id.btnAudio) {
            clickAudio();
        } else if (id == R.id.btnVideo) {
            clickVideo();
        } else if (id == R.id.btnShare) {
            // The same button stops a running or paused share and otherwise starts one.
            if (ShareUtils.isSharingOrPaused()) {
                ShareUtils.stopShareSession();
            } else {
                ShareUtils.startShareSession();
            }
        } else if (id == R.id.btnPList) {
            PListView plist = activity.findViewById(R.id.plistView);
            // The list is hidden when already visible; otherwise the activity shows it, which
            // covers a list not yet in the layout.
            if (plist != null && plist.getVisibility() == VISIBLE) {
                plist.setVisibility(GONE);
            } else {
                activity.showPList();
            }
        } else if (id == R.id.btnChats) {
            MeetingUtils.startChat(activity, 0);
        } else if (id == R.id.btnQA) {
            MeetingUtils.showQA(activity);
        } else if (id == R.id.btnRaiseHand) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null) {
                // Toggles my hand from my own current state: lower it when raised, raise it
                // otherwise, both for my node id. Nothing happens while there is no myself.
                ConfMgr.getInstance().handleUserCmd(myself.getRaiseHandState() ? USER_CMD_LOWER_HAND
                        : USER_CMD_RAISE_HAND, myself.getNodeId());
            }
        } else if (id == R.id.btnMore) {
            showMoreMenu(activity);
        } else if (id == R.id.btnLeave) {
            clickLeave(activity);
        }
    }

    /** Starts my video, or stops it while it runs; the started flag follows for a later resume. */
    private void clickVideo() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return;
        }
        // checkAndStopMyVideo returning true means my video was stopped, so the flag is cleared.
        // Otherwise video is started only if not yet running, and the flag takes what startMyVideo
        // returned. When video runs and the stop check returns false, neither branch acts.
        if (VideoStatusMgr.checkAndStopMyVideo()) {
            ConfDataHelper.getInstance().setMyVideoStarted(false);
        } else if (!videoObj.isVideoStarted()) {
            ConfDataHelper.getInstance().setMyVideoStarted(videoObj.startMyVideo(0));
        }
    }

    /** An attendee leaves at once; a host chooses between ending the meeting for all and leaving it. */
    private void clickLeave(@NonNull final ConfActivity activity) {
        if (!MeetingUtils.isMyselfConfHost()) {
            LeaveMeetingUtils.leaveMeeting(activity);
            return;
        }
        // Only a host sees this dialog, with options stacked vertically. End for all leaves
        // normally, leave goes through the BO component with NORMAL_LEAVE_MEETING_BTN, and cancel
        // closes it.
        new ZMAlertDialog.Builder(activity)
                .setVerticalOptionStyle(true)
                .setPositiveButton(R.string.zm_btn_end_meeting_for_all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LeaveMeetingUtils.leaveMeetingNormally(activity);
                    }
                })
                .setNeutralButton(R.string.zm_btn_leave_meeting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getmBOComponent().selectBOLeaveType(LeaveBtnAction.NORMAL_LEAVE_MEETING_BTN);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .show();
    }

    /**
     * The in-meeting actions the toolbar has no button for, each offered only when its own checks
     * allow it: audio output (VoIP), call me, start recording or its controls while recording, ask
     * for live transcription (not a host) and the security settings (a host).
     */
    private void showMoreMenu(@NonNull ConfActivity activity) {
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(VERTICAL);
        ZMAlertDialog menu = new ZMAlertDialog.Builder(activity).setView(items)
                .setNegativeButton(R.string.zm_btn_cancel, null).create();
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        boolean host = MeetingUtils.isHostOrCoHost();
        addMoreItem(activity, menu, items, R.string.zm_title_audio_output, MeetingUtils.isAudioTypeVoIP());
        addMoreItem(activity, menu, items, R.string.zm_btn_call_me, MeetingUtils.isCallMeEnabled());
        // Paused counts as recording, so the recording controls stay offered during a pause.
        boolean recording = recordMgr != null && (recordMgr.isCMRInProgress() || recordMgr.isCMRPaused());
        addMoreItem(activity, menu, items, R.string.zm_title_recording, recording);
        // Excludes the case above, so record and recording controls never show together. A null
        // RecordMgr offers neither.
        addMoreItem(activity, menu, items, R.string.zm_btn_record, !recording && recordMgr != null && recordMgr.canStartCMR());
        // Transcription may be requested only by a non-host, only when requests are enabled, and
        // only while transcription is off; security is host-only.
        addMoreItem(activity, menu, items, R.string.zm_btn_request_live_transcript,
                !host && MeetingUtils.isLiveTranscriptRequestEnabled() && !MeetingUtils.isLiveTranscriptionOn());
        addMoreItem(activity, menu, items, R.string.zm_title_security, host);
        menu.show();
    }

    private void addMoreItem(@NonNull final ConfActivity activity, @NonNull final Dialog menu,
            @NonNull LinearLayout items, @StringRes final int textId, boolean shown) {
        if (!shown) {
            return;
        }
        Button item = new Button(activity, null, android.R.attr.buttonBarButtonStyle);
        item.setText(textId);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the action runs, so a dialog or activity the action opens
                // is not left behind the menu.
                menu.dismiss();
                onMoreItemClick(activity, textId);
            }
        });
        items.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static void onMoreItemClick(@NonNull ConfActivity activity, @StringRes int textId) {
        // The item's string id doubles as its action key, so two items sharing one string id would
        // run the same action.
        if (textId == R.string.zm_title_audio_output) {
            MeetingUtils.chooseAudioOutput(activity);
        } else if (textId == R.string.zm_btn_call_me) {
            MeetingUtils.callMyPhone(activity);
        } else if (textId == R.string.zm_title_recording) {
            UISessionManager.getInstance().sendInnerMsg(activity,
                    new ConfInnerMsg<>(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT, ZmDialogFragmentType.RecordControl));
        } else if (textId == R.string.zm_btn_record) {
            MeetingUtils.startRecordingWithDisclaimer(activity);
        } else if (textId == R.string.zm_btn_request_live_transcript) {
            RequestLiveTranscriptDialog.show(activity);
        } else if (textId == R.string.zm_title_security) {
            activity.startActivity(new Intent(activity, InMeetingSettingsActivity.class));
        }
    }

    /** Joins audio by internet, or mutes or unmutes my audio. */
    private void clickAudio() {
        ConfAppProtos.CmmAudioStatus audioStatus = MeetingUtils.getMyAudioStatus();
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        // Order of cases: with the join bit set it only turns the audio session on; else, muted
        // with an audio object, it starts audio; else it mutes. A muted status with no audio
        // object falls through to muting.
        if ((buttons & BUTTON_JOIN_AUDIO) != 0) {
            MeetingUtils.turnOnOffAudioSession(true);
        } else if (audioStatus != null && audioStatus.getIsMuted() && audioObj != null) {
            audioObj.startAudio();
        } else {
            MeetingUtils.muteAudioBySelf();
        }
        // Re-applies the same mask so the audio label follows the state just changed.
        setButtons(buttons);
    }
}
