/*
 * Shows the host and co-host security settings page inside the in-meeting settings screen and
 * applies each change to the live conference through ConfMgr. onCreateView inflates the layout,
 * binds every option row to this fragment's click handler, and fills the rows with refreshAll,
 * which reads the conference context and status. Each click flips a checkbox, sends the matching
 * conference command and, for most options, reports the change to SecuritySettingEvents. While
 * resumed, a ConfUIHandler receives conference status and user events and either refreshes at once
 * or queues a refresh through the event task manager. The hosting activity is finished whenever
 * the user stops being host or co-host or the conference state cannot be read.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.settings.SecuritySettingEvents;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ZmRemoveParticipantMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.fragment.MeetingTopicDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.SuspendMeetingDialog;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * The fragment is its own OnClickListener, so every bound row and the back button arrive in
 * onClick; the view fields below are filled once by the bind methods and then read by both the
 * refresh methods and the toggle methods.
 */
public class InMeetingSecurityDialog extends ZMDialogFragment implements View.OnClickListener {

    /**
     * Used as the log tag and as part of the handler's tag, so log lines from the fragment and its
     * handler share one prefix.
     */
    private static final String TAG = "ZmInMeetingSettingSecurityDialog";

    /**
     * The same static set is passed when registering in onResume and when removing in onPause, so
     * both calls always cover the same four command types.
     */
    private static final HashSet<ZmConfUICmdType> uiCmdTypes = new HashSet<>();

    static {
        uiCmdTypes.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        uiCmdTypes.add(ZmConfUICmdType.USER_EVENTS);
        uiCmdTypes.add(ZmConfUICmdType.USER_STATUS_CHANGED);
        uiCmdTypes.add(ZmConfUICmdType.USERS_STATUS_CHANGED);
    }

    /**
     * Created on the first onResume and retargeted on later ones, so one handler instance is
     * reused across pause and resume cycles.
     */
    @Nullable
    private ConfUIHandler confUIHandler;

    /**
     * Parent of the lock, waiting room and hide avatar rows; updateHostSection hides it for users
     * who are not host or co-host and for breakout moderators.
     */
    @Nullable
    private View hostSecurityPanel;

    /**
     * Shown or hidden at the end of updateAttendeeSection from a flag set for host, co-host or
     * breakout moderator.
     */
    @Nullable
    private View hostAllowParticipantsPanel;

    /**
     * Shown only when the meeting is a webinar and the user is host, co-host or breakout
     * moderator.
     */
    @Nullable
    private View hostAllowAttendeesPanel;

    @Nullable
    private View optionAllowPanel;

    /**
     * The panel is the click target; the checkbox inside only displays the state and is flipped by
     * toggleLockMeeting.
     */
    @Nullable
    private View optionLockMeetingPanel;
    @Nullable
    private CheckedTextView lockMeetingCheck;

    @Nullable
    private View optionWaitingRoom;
    @Nullable
    private CheckedTextView waitingRoomCheck;

    @Nullable
    private View optionHideAvatars;
    /**
     * Checked means avatars are hidden, the inverse of the conference's avatar-allowed flag.
     */
    @Nullable
    private CheckedTextView hideAvatarsCheck;

    @Nullable
    private View optionShareScreen;

    /**
     * Checked means sharing is allowed; refresh sets it to the inverse of the conference's share
     * lock.
     */
    @Nullable
    private CheckedTextView shareScreenCheck;

    @Nullable
    private View chatWithParticipantsPanel;
    /**
     * Receives the chat privilege label for regular meetings; the webinar label goes to
     * attendeesPrivilegeText instead.
     */
    private @Nullable TextView participantsPrivilegeText;

    @Nullable
    private View optionPanelistVideo;
    @Nullable
    private CheckedTextView panelistVideoCheck;

    @Nullable
    private View optionRename;
    @Nullable
    private CheckedTextView renameCheck;

    @Nullable
    private View optionUnmute;
    @Nullable
    private CheckedTextView unmuteCheck;

    @Nullable
    private View optionRaiseHand;
    @Nullable
    private CheckedTextView raiseHandCheck;

    @Nullable
    private View attendeesChatPanel;
    /**
     * Receives the chat privilege label for webinars.
     */
    private @Nullable TextView attendeesPrivilegeText;

    @Nullable
    private View removePanel;

    @Nullable
    private View suspendPanel;

    /**
     * No arguments are needed because every value shown is read from ConfMgr at refresh time.
     */
    public static InMeetingSecurityDialog newInstance() {
        return new InMeetingSecurityDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are bound before refreshAll runs because the update methods finish the
        // activity when any required field is still null.
        View view = inflater.inflate(R.layout.zm_fragment_in_meeting_settings_security, null);
        bindHostViews(view);
        bindShareAndAttendeeViews(view);
        bindRemoveSuspendViews(view);
        view.findViewById(R.id.btnBack).setOnClickListener(this);

        // The lock and allow labels switch wording for webinars; if no conference context exists
        // yet, the layout's default texts stay.
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext context = confMgr.getConfContext();
        if (context != null) {
            TextView textLockMeeting = view.findViewById(R.id.txtLockMeeting);
            TextView textParticipants = view.findViewById(R.id.txtAllowParticipants);
            if (context.isWebinar()) {
                textLockMeeting.setText(getString(R.string.zm_mi_lock_webinar_18265));
                textParticipants.setText(R.string.zm_lbl_in_meeting_settings_allow_panelist_150183);
            } else {
                textLockMeeting.setText(getString(R.string.zm_mi_lock_meeting));
                textParticipants.setText(R.string.zm_lbl_in_meeting_settings_allow_participants_150183);
            }
        }

        // Fills visibility and checked states before the view is returned, so the first frame
        // already matches the conference.
        refreshAll();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the screen once the user is neither host nor co-host, for example after losing
        // the role while the page was in the background.
        if (!MeetingUtils.isHostOrCoHost()) {
            finishActivity();
        }
        // Reuses the existing handler and points it back at this fragment instead of allocating a
        // new one on each resume.
        ConfUIHandler confUIHandler = this.confUIHandler;
        if (confUIHandler == null) {
            this.confUIHandler = new ConfUIHandler(this);
        } else {
            confUIHandler.setTarget(this);
        }
        // Registered only while resumed and paired with the removal in onPause, so events are not
        // delivered to a paused fragment.
        ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.Dialog, this.confUIHandler, uiCmdTypes);
        // Refreshes again on resume to pick up changes made while the page was paused and
        // unregistered.
        refreshAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.confUIHandler != null) {
            // Removal uses the same session type, handler and command set as the registration in
            // onResume.
            ConfUiCommandHelper.removeConfUICommands(this, ZmUISessionType.Dialog, this.confUIHandler, uiCmdTypes);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity; every other id maps to one handler, and both chat
        // panels open the same privilege dialog.
        int id = v.getId();
        if (id == R.id.btnBack) {
            finishActivity();
            return;
        }
        if (id == R.id.panelOptionLockMeeting) {
            toggleLockMeeting();
        } else if (id == R.id.optionEnableWaitingRoom) {
            toggleWaitingRoom();
        } else if (id == R.id.optionShareScreen) {
            toggleShareScreen();
        } else if (id == R.id.panelAllowParticipantsChatWith || id == R.id.panelAllowAttendeesChatWith) {
            showChatPrivilegeDialog();
        } else if (id == R.id.optionAllowPanelistVideo) {
            togglePanelistVideo();
        } else if (id == R.id.optionAllowRename) {
            toggleRename();
        } else if (id == R.id.optionAllowUnmute) {
            toggleUnmute();
        } else if (id == R.id.panelMeetingTopic) {
            showMeetingTopic();
        } else if (id == R.id.optionAllowAttendeeRaiseHand) {
            toggleRaiseHand();
        } else if (id == R.id.optionHideProfilePictures) {
            toggleHideAvatars();
        } else if (id == R.id.panelRemove) {
            removeParticipant();
        } else if (id == R.id.panelSuspend) {
            suspendMeeting();
        }
    }

    /**
     * Computes the new state as the inverse of the checkbox, sends one of two conference command
     * codes chosen by that state, then shows it; no SecuritySettingEvents call is made for this
     * option.
     */
    private void toggleHideAvatars() {
        if (hideAvatarsCheck != null) {
            boolean hide = !hideAvatarsCheck.isChecked();
            ConfMgr.getInstance().handleConfCmd(hide ? 138 : 137);
            hideAvatarsCheck.setChecked(hide);
        }
    }

    private void removeParticipant() {
        // The whole removal flow is left to ZmRemoveParticipantMgr, which receives the current
        // activity.
        ZmRemoveParticipantMgr.getInstance().startRemove(getActivity());
    }

    private void suspendMeeting() {
        // Shows the suspend dialog only when the host activity is a ZMActivity; otherwise the
        // click does nothing.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof ZMActivity)) {
            return;
        }
        SuspendMeetingDialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Flips the checkbox first and then sends one of two command codes for the new state, followed
     * by the settings event.
     */
    private void toggleRaiseHand() {
        if (raiseHandCheck != null) {
            boolean allow = !raiseHandCheck.isChecked();
            raiseHandCheck.setChecked(allow);
            ConfMgr.getInstance().handleConfCmd(allow ? 135 : 136);
            SecuritySettingEvents.onAllowRaiseHandChanged(allow);
        }
    }

    /**
     * Does nothing when there is no conference context, so the checkbox never changes without a
     * command being sent; webinars and regular meetings use different pairs of command codes for
     * the same allow or disallow choice.
     */
    private void togglePanelistVideo() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (panelistVideoCheck != null && context != null) {
            boolean allow = !panelistVideoCheck.isChecked();
            panelistVideoCheck.setChecked(allow);
            if (context.isWebinar()) {
                ConfMgr.getInstance().handleConfCmd(allow ? 117 : 118);
            } else {
                ConfMgr.getInstance().handleConfCmd(allow ? 119 : 120);
            }
            SecuritySettingEvents.onAllowVideoChanged(allow);
        }
    }

    /**
     * Opens the topic dialog only for the original host; for anyone else, including co-hosts, the
     * click is ignored.
     */
    private void showMeetingTopic() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context != null && context.getOrginalHost()) {
            MeetingTopicDialog.show(this);
        }
    }

    /**
     * The isEnabled guard matters because refresh disables this checkbox when renaming is locked;
     * a click on the row then has no effect.
     */
    private void toggleRename() {
        if (renameCheck != null && renameCheck.isEnabled()) {
            boolean allow = !renameCheck.isChecked();
            renameCheck.setChecked(allow);
            ConfMgr.getInstance().handleConfCmd(allow ? 94 : 97);
            SecuritySettingEvents.onAllowRenameChanged(allow);
        }
    }

    /**
     * Sends one of two command codes for the new unmute state; unlike most toggles it reports
     * nothing to SecuritySettingEvents.
     */
    private void toggleUnmute() {
        if (unmuteCheck != null) {
            boolean allow = !unmuteCheck.isChecked();
            unmuteCheck.setChecked(allow);
            ConfMgr.getInstance().handleConfCmd(allow ? 91 : 92);
        }
    }

    /**
     * Passes 1 for a webinar and 0 otherwise, together with the current attendee chat privilege
     * from the conference status; it returns silently if the activity, context or status is
     * missing.
     */
    private void showChatPrivilegeDialog() {
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            return;
        }
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        if (status == null) {
            return;
        }
        int privilege = status.getAttendeeChatPriviledge();
        ChatPrivilegeDialog.show(fragmentManager, context.isWebinar() ? 1 : 0, privilege);
    }

    /**
     * Ignored while the checkbox is disabled, which refresh does when the share setting type is
     * locked; the new allow state selects one of two command codes.
     */
    private void toggleShareScreen() {
        if (shareScreenCheck != null && shareScreenCheck.isEnabled()) {
            boolean allow = !shareScreenCheck.isChecked();
            ConfMgr.getInstance().handleConfCmd(allow ? 86 : 85);
            shareScreenCheck.setChecked(allow);
            SecuritySettingEvents.onShareScreenChanged(allow);
        }
    }

    /**
     * The waiting room is switched through setPutOnHoldOnEntry rather than a numeric command, then
     * the checkbox and the settings event follow.
     */
    private void toggleWaitingRoom() {
        if (waitingRoomCheck != null) {
            boolean on = !waitingRoomCheck.isChecked();
            ConfMgr.getInstance().setPutOnHoldOnEntry(on);
            waitingRoomCheck.setChecked(on);
            SecuritySettingEvents.onWaitingRoomChanged(on);
        }
    }

    /**
     * The lock command is sent before the checkbox changes; a later status refresh sets the
     * checkbox again from isConfLocked.
     */
    private void toggleLockMeeting() {
        if (lockMeetingCheck != null) {
            boolean lock = !lockMeetingCheck.isChecked();
            ConfMgr.getInstance().handleConfCmd(lock ? 60 : 61);
            lockMeetingCheck.setChecked(lock);
            SecuritySettingEvents.onLockMeetingChanged(lock);
        }
    }

    /**
     * Has no effect when the fragment is hosted by any other activity, so the guard failures in
     * the refresh methods then leave the page unchanged.
     */
    final void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof InMeetingSettingsActivity) {
            activity.finish();
        }
    }

    /**
     * Each row gets this fragment as its listener only if the row exists in the layout; the
     * checkboxes themselves get no listener and change only through the toggles or refresh.
     */
    private void bindHostViews(@NonNull View view) {
        hostSecurityPanel = view.findViewById(R.id.hostSecurityPanel);

        optionLockMeetingPanel = view.findViewById(R.id.panelOptionLockMeeting);
        lockMeetingCheck = view.findViewById(R.id.chkLockMeeting);
        if (optionLockMeetingPanel != null) {
            optionLockMeetingPanel.setOnClickListener(this);
        }

        optionWaitingRoom = view.findViewById(R.id.optionEnableWaitingRoom);
        waitingRoomCheck = view.findViewById(R.id.chkEnableWaitingRoom);
        if (optionWaitingRoom != null) {
            optionWaitingRoom.setOnClickListener(this);
        }

        optionHideAvatars = view.findViewById(R.id.optionHideProfilePictures);
        hideAvatarsCheck = view.findViewById(R.id.chkHideProfilePictures);
        if (optionHideAvatars != null) {
            optionHideAvatars.setOnClickListener(this);
        }
    }

    /**
     * Binds the share, chat, panelist video, rename, unmute and raise hand rows in the same way,
     * pairing each clickable row with its checkbox or label.
     */
    private void bindShareAndAttendeeViews(@NonNull View view) {
        hostAllowParticipantsPanel = view.findViewById(R.id.hostAllowParticipantsPanel);
        hostAllowAttendeesPanel = view.findViewById(R.id.hostAllowAttendeesPanel);

        optionShareScreen = view.findViewById(R.id.optionShareScreen);
        shareScreenCheck = view.findViewById(R.id.chkShareScreen);
        if (optionShareScreen != null) {
            optionShareScreen.setOnClickListener(this);
        }

        chatWithParticipantsPanel = view.findViewById(R.id.panelAllowParticipantsChatWith);
        participantsPrivilegeText = view.findViewById(R.id.txtCurParticipantsPrivildge);
        if (chatWithParticipantsPanel != null) {
            chatWithParticipantsPanel.setOnClickListener(this);
        }

        optionPanelistVideo = view.findViewById(R.id.optionAllowPanelistVideo);
        panelistVideoCheck = view.findViewById(R.id.chkAllowPanelistVideo);
        if (optionPanelistVideo != null) {
            optionPanelistVideo.setOnClickListener(this);
        }

        optionRename = view.findViewById(R.id.optionAllowRename);
        renameCheck = view.findViewById(R.id.chkAllowRename);
        if (optionRename != null) {
            optionRename.setOnClickListener(this);
        }

        optionUnmute = view.findViewById(R.id.optionAllowUnmute);
        unmuteCheck = view.findViewById(R.id.chkAllowUnmute);
        if (optionUnmute != null) {
            optionUnmute.setOnClickListener(this);
        }

        optionRaiseHand = view.findViewById(R.id.optionAllowAttendeeRaiseHand);
        raiseHandCheck = view.findViewById(R.id.chkAllowAttendeeRaiseHand);
        if (optionRaiseHand != null) {
            optionRaiseHand.setOnClickListener(this);
        }

        attendeesChatPanel = view.findViewById(R.id.panelAllowAttendeesChatWith);
        attendeesPrivilegeText = view.findViewById(R.id.txtCurAttendeesPrivildge);
        if (attendeesChatPanel != null) {
            attendeesChatPanel.setOnClickListener(this);
        }
    }

    /**
     * Binds the remove and suspend panels; their visibility is set elsewhere, and only the suspend
     * panel is updated by refreshAll.
     */
    private void bindRemoveSuspendViews(@NonNull View view) {
        removePanel = view.findViewById(R.id.panelRemove);
        suspendPanel = view.findViewById(R.id.panelSuspend);
        if (removePanel != null) {
            removePanel.setOnClickListener(this);
        }
        if (suspendPanel != null) {
            suspendPanel.setOnClickListener(this);
        }
    }

    /**
     * Runs the three sections independently; a section that finishes the activity does not stop
     * the following sections from running.
     */
    final void refreshAll() {
        updateHostSection();
        updateAttendeeSection();
        updateSuspendVisibility();
    }

    private void updateSuspendVisibility() {
        if (suspendPanel == null) {
            return;
        }

        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            return;
        }

        // Shown only when the conference enables suspending and the meeting is not a webinar; with
        // no context the current visibility stays.
        boolean isShow = context.isSuspendMeetingEnabled() && !MeetingUtils.isWebinar();
        suspendPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private void updateHostSection() {
        // Any missing host row or checkbox closes the screen instead of leaving a partly bound
        // page.
        if (hostSecurityPanel == null || optionLockMeetingPanel == null
                || optionWaitingRoom == null || optionHideAvatars == null
                || lockMeetingCheck == null || waitingRoomCheck == null
                || hideAvatarsCheck == null) {
            finishActivity();
            return;
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isConfConnected()) {
            finishActivity();
            return;
        }

        CmmUser user = confMgr.getMyself();
        if (user == null) {
            finishActivity();
            return;
        }

        // For users who are not host or co-host, and for breakout moderators, the whole panel is
        // hidden and its rows are left untouched.
        if (!user.isHostCoHost() || user.isBOModerator()) {
            hostSecurityPanel.setVisibility(View.GONE);
            return;
        }

        hostSecurityPanel.setVisibility(View.VISIBLE);
        CmmConfStatus status = confMgr.getConfStatusObj();
        if (status == null) {
            finishActivity();
            return;
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            finishActivity();
            return;
        }

        optionLockMeetingPanel.setVisibility(View.VISIBLE);
        lockMeetingCheck.setChecked(status.isConfLocked());

        // Hidden for webinars and when avatars are disabled for the conference; otherwise checked
        // is the inverse of avatar-allowed, so allowed avatars give an unchecked box.
        if (!MeetingUtils.isWebinar() && !confContext.isShowUserAvatarDisabled()) {
            optionHideAvatars.setVisibility(View.VISIBLE);
            hideAvatarsCheck.setChecked(!status.isAvatarAllowed());
        } else {
            optionHideAvatars.setVisibility(View.GONE);
        }

        // The waiting room row appears only when the conference supports putting users on hold on
        // entry, and its checkbox then mirrors the current on-hold setting.
        if (confContext.supportPutUserinWaitingListUponEntryFeature()) {
            optionWaitingRoom.setVisibility(View.VISIBLE);
            waitingRoomCheck.setChecked(confMgr.isPutOnHoldOnEntryOn());
        } else {
            optionWaitingRoom.setVisibility(View.GONE);
        }

        // The enabled state is applied whether or not the row is visible, so a locked setting
        // stays disabled if the row appears later.
        if (confMgr.isPutOnHoldOnEntryLocked()) {
            optionWaitingRoom.setEnabled(false);
            waitingRoomCheck.setEnabled(false);
        } else {
            optionWaitingRoom.setEnabled(true);
            waitingRoomCheck.setEnabled(true);
        }
    }

    private void updateAttendeeSection() {

        // Any missing participant or attendee view closes the screen, just as the host section
        // does.
        if (hostAllowParticipantsPanel == null || hostAllowAttendeesPanel == null
                || optionShareScreen == null || optionPanelistVideo == null
                || panelistVideoCheck == null
                || shareScreenCheck == null
                || optionRaiseHand == null || raiseHandCheck == null
                || chatWithParticipantsPanel == null
                || attendeesChatPanel == null
                || optionRename == null || renameCheck == null
                || optionUnmute == null || unmuteCheck == null) {
            finishActivity();
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isConfConnected()) {
            finishActivity();
            return;
        }

        CmmUser user = confMgr.getMyself();
        if (user == null) {
            finishActivity();
            return;
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            finishActivity();
            return;
        }
        CmmConfStatus confStatus = confMgr.getConfStatusObj();
        if (confStatus == null) {
            finishActivity();
            return;
        }

        // Both flags start false, so users who are neither host, co-host nor breakout moderator
        // see neither panel and their rows are not updated.
        boolean isShowAllowParticipants = false;
        boolean isShowAllowAttendee = false;
        if (user.isHostCoHost() || user.isBOModerator()) {
            isShowAllowParticipants = true;
            // Breakout moderators never see the share row, even though they do see the rest of the
            // participant options.
            if (!user.isBOModerator() && !confContext.isScreenShareDisabled()) {
                optionShareScreen.setVisibility(View.VISIBLE);
                shareScreenCheck.setChecked(!confMgr.isShareLocked());
                // A locked share setting keeps the row visible but disabled, which makes
                // toggleShareScreen ignore clicks.
                if (confContext.isShareSettingTypeLocked()) {
                    optionShareScreen.setEnabled(false);
                    shareScreenCheck.setEnabled(false);
                } else {
                    optionShareScreen.setEnabled(true);
                    shareScreenCheck.setEnabled(true);
                }
            } else {
                optionShareScreen.setVisibility(View.GONE);
            }

            optionPanelistVideo.setVisibility(View.VISIBLE);
            // Checked means panelists or participants may start video, the inverse of the
            // start-video-disabled flag.
            panelistVideoCheck.setChecked(!confStatus.isStartVideoDisabled());

            // Raise hand exists only in webinars, and showing it also makes the attendee panel
            // visible.
            if (confContext.isWebinar()) {
                isShowAllowAttendee = true;
                optionRaiseHand.setVisibility(View.VISIBLE);
                raiseHandCheck.setChecked(confStatus.isAllowRaiseHand());
            } else {
                optionRaiseHand.setVisibility(View.GONE);
            }

            // Chat rows need chat to be on and a host or co-host; a breakout moderator alone gets
            // neither. Webinars use the attendee chat row, regular meetings the participant row.
            if (!confContext.isChatOff() && user.isHostCoHost()) {
                if (confContext.isWebinar()) {
                    isShowAllowAttendee = true;
                    chatWithParticipantsPanel.setVisibility(View.GONE);
                    attendeesChatPanel.setVisibility(View.VISIBLE);
                } else {
                    chatWithParticipantsPanel.setVisibility(View.VISIBLE);
                    attendeesChatPanel.setVisibility(View.GONE);
                }
                updateChatPrivilegeText();
            } else {
                chatWithParticipantsPanel.setVisibility(View.GONE);
                attendeesChatPanel.setVisibility(View.GONE);
            }

            // Rename shows only when the feature is enabled, and it is disabled rather than hidden
            // while the setting is locked.
            if (confContext.isAllowParticipantRenameEnabled()) {
                optionRename.setVisibility(View.VISIBLE);
                renameCheck.setChecked(MeetingUtils.isAllowParticipantRename());
                boolean isDisable = confContext.isAllowParticipantRenameLocked();
                renameCheck.setEnabled(!isDisable);
            } else {
                optionRename.setVisibility(View.GONE);
            }

            optionUnmute.setVisibility(View.VISIBLE);
            // Checked means attendees may unmute themselves, the inverse of
            // disabledAttendeeUnmuteSelf.
            unmuteCheck.setChecked(!confMgr.disabledAttendeeUnmuteSelf());
        }
        // Applied even on the non-host path, which is what hides both panels for ordinary
        // participants.
        hostAllowParticipantsPanel.setVisibility(isShowAllowParticipants ? View.VISIBLE : View.GONE);
        hostAllowAttendeesPanel.setVisibility(isShowAllowAttendee ? View.VISIBLE : View.GONE);
    }

    private void updateChatPrivilegeText() {
        // Closes the screen when either label is missing, even though each meeting type writes to
        // only one of them.
        if (attendeesPrivilegeText == null || participantsPrivilegeText == null) {
            finishActivity();
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            finishActivity();
            return;
        }
        CmmConfStatus confStatus = confMgr.getConfStatusObj();
        if (confStatus == null) {
            finishActivity();
            return;
        }

        int attendeeChatPrivilge = confStatus.getAttendeeChatPriviledge();
        // In a webinar, chat turned off for attendees gives the no-one text; a privilege of 1
        // gives the panelists-and-attendees text, and any other value gives the all-panelists
        // text.
        if (confContext.isWebinar()) {
            if (!confMgr.isAllowAttendeeChat()) {
                attendeesPrivilegeText.setText(R.string.zm_mi_no_one_11380);
                return;
            }
            if (attendeeChatPrivilge == 1) {
                attendeesPrivilegeText.setText(R.string.zm_mi_panelists_and_attendees_11380);
                return;
            }
            attendeesPrivilegeText.setText(R.string.zm_webinar_txt_all_panelists);
            return;
        }
        // Regular meetings map privilege values 3, 1, 5 and 4 to their label strings; any other
        // value leaves the previous text in place.
        if (attendeeChatPrivilge == 3) {
            participantsPrivilegeText.setText(R.string.zm_mi_host_only_11380);
        } else if (attendeeChatPrivilge == 1) {
            participantsPrivilegeText.setText(R.string.zm_mi_everyone_122046);
        } else if (attendeeChatPrivilge == 5) {
            participantsPrivilegeText.setText(R.string.zm_mi_host_and_public_65892);
        } else if (attendeeChatPrivilge == 4) {
            participantsPrivilegeText.setText(R.string.zm_mi_no_one_65892);
        }
    }



    /**
     * Queues an action named for host changes; when it runs, the page refreshes if the user is
     * still host or co-host and closes otherwise.
     */
    private void registerHostChangeTask() {
        getNonNullEventTaskManagerOrThrowException().pushLater("onCoHostChange", new EventAction("onHostChange") {
            @Override
            public void run(@NonNull IUIElement element) {
                if (MeetingUtils.isHostOrCoHost()) {
                    ((InMeetingSecurityDialog) element).refreshAll();
                } else {
                    ((InMeetingSecurityDialog) element).finishActivity();
                }
            }
        });
    }

    /**
     * Defers a full refresh through the event task manager. If the element passed back is not this
     * dialog, it logs an error and throws, except in SDK mode without full logging, where it only
     * returns.
     */
    private void registerUpdateTask() {
        getNonNullEventTaskManagerOrThrowException().pushLater(new EventAction("sinkUpdateInMeetingSetting") {
            @Override
            public void run(@NonNull IUIElement element) {
                if (element instanceof InMeetingSecurityDialog) {
                    ((InMeetingSecurityDialog) element).refreshAll();
                } else {
                    String error = "sinkUpdateUI in ZmInMeetingSettingSecurityDialog";
                    ZMLog.e(TAG, error);
                    if (VideoBoxApplication.isSDKMode() && !PTApp.isEnableFullLog) {
                        return;
                    }
                    throw new NullPointerException(error);
                }
            }
        });
    }

    /**
     * Delivers the registered conference events to the dialog held in mRef; each callback returns
     * false when that reference is missing or cleared, and true only when it acted.
     */
    private static final class ConfUIHandler extends UIEventHandler<InMeetingSecurityDialog> {
        private static final String HANDLER_TAG = "MyWeakConfUIExternalHandler in " + TAG;

        public ConfUIHandler(@NonNull InMeetingSecurityDialog target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmd) {
            // Logs every command it receives before filtering, including those it ignores.
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
            if (this.mRef == null) {
                return false;
            }
            InMeetingSecurityDialog dialog = this.mRef.get();
            if (dialog == null) {
                return false;
            }

            ZmConfUICmdType type = cmd.getType();
            T data = cmd.getData();
            // Only status-changed commands carrying a CmdResult are acted on. Code 28 refreshes
            // the chat label and any open privilege dialog right away; the other listed codes
            // queue a full refresh; everything else returns false.
            if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && (data instanceof CmdResult)) {
                CmdResult result = (CmdResult) data;
                switch (result.getCmd()) {
                    case 28:
                        dialog.refreshChatPrivilegeAndDialog();
                        return true;
                    case 3:
                    case 23:
                    case 31:
                    case 93:
                    case 121:
                    case 139:
                    case 152:
                    case 153:
                    case 180:
                        dialog.registerUpdateTask();
                        return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public boolean onUserStatusChanged(int confStatus, int status, long userId, int data) {
            // Only status values 1, 27 and 50 queue the host change check, which refreshes or
            // closes the page.
            if (status == 1 || status == 27 || status == 50) {
                if (this.mRef == null) {
                    return false;
                }

                InMeetingSecurityDialog fragment = this.mRef.get();
                if (fragment == null) {
                    return false;
                }
                fragment.registerHostChangeTask();
                return true;
            }
            return false;
        }

        @Override
        public boolean onUsersStatusChanged(int confStatus, boolean isFromPT, int status, @NonNull List<Long> userIds) {
            // Only status 5 for a group of users queues a full refresh.
            if (status == 5) {
                if (this.mRef == null) {
                    return false;
                }
                InMeetingSecurityDialog fragment = this.mRef.get();
                if (fragment == null) {
                    return false;
                }
                fragment.registerUpdateTask();
                return true;
            }
            return false;
        }

        @Override
        public boolean onUserEvents(boolean isFromPT, int event, @NonNull List<UserEvent> datas) {
            // User events 0 and 1 queue a full refresh; other event values are left unhandled.
            if (event == 0 || event == 1) {
                if (this.mRef == null) {
                    return false;
                }
                InMeetingSecurityDialog fragment = this.mRef.get();
                if (fragment == null) {
                    return false;
                }
                fragment.registerUpdateTask();
                return true;
            }
            return false;
        }
    }

    private void refreshChatPrivilegeAndDialog() {
        // Updates this page's label first, then asks any open ChatPrivilegeDialog in the fragment
        // manager to refresh, so both show the same privilege.
        updateChatPrivilegeText();
        ChatPrivilegeDialog.refresh(getFragmentManager());
    }

}
