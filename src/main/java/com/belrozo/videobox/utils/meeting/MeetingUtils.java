/*
 * Static helpers that read the current conference state from the ConfMgr and ConfInstMgr
 * singletons (conf context, conf status, user list, and the audio, video, record and share
 * managers) and turn it into decisions and UI actions for the meeting screen. Many queries fall
 * back to false, 0, 2 for audio type, an empty string or null when the context, status object or
 * current user is missing. The audio helpers build on each other: tryAutoDialVoIP and
 * checkAutoCallMyPhone choose between turning on the VoIP session and calling the user's phone,
 * and a ConfDataHelper flag set by startCallOut stops a second automatic call-out. The leave and
 * end methods report a mapped reason, broadcast it through ZmPtBroadCastReceiver, and then finish
 * ConfActivity and leave the conference. The participant-list helpers sort items into
 * StatusPListItem buckets, and classifyAll splits them into an on-screen page and off-screen
 * items.
 */
package com.belrozo.videobox.utils.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrozo.cmmlib.AppUtil;
import com.belrozo.cmmlib.ZoomAppPropData;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.meetingparams.FullJmfParam;
import com.belrozo.videobox.broadcast.meetingparams.NetWorkErrorJmfParam;
import com.belrozo.videobox.broadcast.meetingparams.NormalJmfParam;
import com.belrozo.videobox.security.ConfSecurityTracker;
import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.common.PerformanceUtils;
import com.belrozo.videobox.conference.audio.AudioStatusMgr;
import com.belrozo.videobox.conference.audio.ChatSessionCache;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.InterpretationMgr;
import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.ZmNativeUIMgr;
import com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToConfShareIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToPlistConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToShareLocalFileIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMStartGroupCall;
import com.belrozo.videobox.confapp.poll.PollingMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.dialog.AudioOutputSelectDialog;
import com.belrozo.videobox.dialog.CallingOutDialog;
import com.belrozo.videobox.dialog.DisclaimerDialog;
import com.belrozo.videobox.dialog.StartMeetingConfirmDialog;
import com.belrozo.videobox.fragment.CallMyPhoneFragment;
import com.belrozo.videobox.fragment.ConfChatFragment;
import com.belrozo.videobox.fragment.SelectCountryCodeFragment;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.fragment.meeting.qa.AttendeeQAFragment;
import com.belrozo.videobox.fragment.meeting.qa.PanelistQAFragment;
import com.belrozo.videobox.poll.PollingDoc;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sdk.ConfUiState;
import com.belrozo.videobox.util.ActivityStartHelper;
import com.belrozo.videobox.util.AlertDialogHelper;
import com.belrozo.videobox.util.InviteLinkHelper;
import com.belrozo.videobox.util.PhoneAudioHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.QABuddyHelper;
import com.belrozo.videobox.util.ViewRenderHelper;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.utils.CredentialProvider;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;
import com.belrozo.videobox.view.ConfTipView;
import com.belrozo.videobox.view.ConfToolbar;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMView;
import com.belrozo.videobox.view.MeetingInfoPopup;
import com.belrozo.videobox.view.PListView;
import com.belrozo.videobox.view.ParticipantItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.belrozo.videobox.view.video.BaseVideoScene;
import com.belrozo.videobox.view.video.DefaultVideoScene;
import com.belrozo.videobox.view.video.VideoLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.webrtc.voiceengine.VoiceEngineCompat;

import us.belrozo.mdm.ZMPolicyUIHelper;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmDeviceWhitelistUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmNetworkUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmPhoneNumberUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMToast;
import us.zoom.videomeetings.R;

/**
 * Holds only static helpers and a log tag; no conference state is kept here, so every query reads
 * the singletons again on each call.
 */
public final class MeetingUtils {
    private static final String LOG_TAG = "ZmMeetingUtils";

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private MeetingUtils() {
    }

    /**
     * update conf bottombar button status
     */
    private static void updateToolbarButtons(@NonNull ConfToolbar confToolbar, @Nullable CmmUser cmmUser) {
        // Starts from bits 0x40, 0x80 and 0x100 (448). When the conference is not connected these
        // bits are applied unchanged. A connected conference with no conf context returns before
        // the toolbar is touched at all.
        ConfMgr confMgr = ConfMgr.getInstance();
        int buttons = 448;
        if (confMgr.isConfConnected()) {
            CmmConfContext confContext = confMgr.getConfContext();
            if (confContext == null) {
                return;
            }
            ConfAppProtos.CmmAudioStatus audioStatus;
            if (cmmUser != null && (audioStatus = cmmUser.getAudioStatusObj()) != null
                    && (audioStatus.getAudiotype() == 2L || cmmUser.isViewOnlyUserCanTalk())) {
                buttons = 450;
            } else {
                buttons = 448;
            }

            // Adds bit 0x20. Neither 448 nor 450 has that bit, so the sum works like an OR and
            // gives 480 or 482 before the removals below. Example: type-2 audio with QA off gives
            // 482 & ~0x80 = 354.
            buttons += 32;

            // Chat is removed when either the meeting turns it off or the local sdk_no_chat
            // preference is set. The unread count is pushed to the toolbar only while chat stays
            // enabled and the index array is non-null, so a stale count is not refreshed when chat
            // is off.
            boolean isNoChat = PreferenceUtil.readBooleanValue("sdk_no_chat", false);
            if (confContext.isQANDAOFF()) {
                buttons &= ~0x80; //QA off
            }
            if (confContext.isChatOff() || isNoChat) {
                buttons &= ~0x100; //chat off
            } else {
                // The toolbar is given the number of unread indexes, not the indexes themselves;
                // an empty array sets a count of 0.
                int[] chatMgrIndexes = confMgr.getUnreadChatMessageIndexes();
                if (chatMgrIndexes != null) {
                    confToolbar.setChatsButton(chatMgrIndexes.length);
                }
            }

            CmmConfStatus confStatusObj = confMgr.getConfStatusObj();
            // Bit 0x40 is cleared only when a status object exists and reports raise hand as not
            // allowed. A missing status object leaves the bit set.
            if (confStatusObj != null && !confStatusObj.isAllowRaiseHand()) {
                buttons &= ~0x40;
            }
        }
        // Reached on every path except the early return for a missing conf context. The value it
        // gets is the base mask when disconnected, or the adjusted one when connected.
        confToolbar.setButtons(buttons);
    }

    /**
     * Brings the meeting screen's toolbar (its buttons and unread chat count) and its meeting-info
     * header up to the current conference state, e.g. after the embedding host changed them.
     */
    public static void notifyActivity(@Nullable ZMActivity activity) {
        if (activity == null) {
            return;
        }
        ConfToolbar confToolbar = activity.findViewById(R.id.confToolbar);
        // The toolbar is optional in the layout. The meeting-info header is updated below whether
        // or not the toolbar was found, and updateMeetingInfoView itself skips a missing header
        // view.
        if (confToolbar != null) {
            updateToolbarButtons(confToolbar, ConfMgr.getInstance().getMyself());
        }
        // The header is always made clickable here, and the unencrypted-data flag picks the icon
        // variant that updateMeetingInfoView shows.
        updateMeetingInfoView(activity, activity.findViewById(R.id.panelMeetingInfo),
                ConfUiState.getInstance().getConfParams(), true, ConfMgr.getInstance().hasUnencryptedData());
    }

    /**
     * True only when my audio status exists, its type is not 2 and it is not muted. The audio
     * manager is only checked as a guard: a missing manager logs and returns false even when a
     * status exists.
     */
    private static boolean isAudioUnMuted()  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            ZMLog.e(LOG_TAG, "isAudioUnMuted: get audioMgr failed");
            return false;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatusObj = cmmUser.getAudioStatusObj();
        return audioStatusObj != null
                && audioStatusObj.getAudiotype() != 2L
                && !audioStatusObj.getIsMuted();
    }

    /**
     * Switches my audio to the VoIP session and returns whether that worked. A missing manager,
     * user or audio status returns false.
     */
    private static boolean connectVoIPAudio()  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            ZMLog.e(LOG_TAG, "connectVoIP: get audioMgr failed");
            return false;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        long audiotype = audioStatus.getAudiotype();
        // Type 0 returns false with nothing done. Type 1 is hung up through the conf status object
        // first, so the phone line is dropped before VoIP starts. Any other type goes straight to
        // turnOnOffAudioSession(true), whose result is returned.
        if (0L != audiotype) {
            if (1L == audiotype) {
                CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
                if (confStatusObj != null) {
                    confStatusObj.hangUp();
                }
            }
            return turnOnOffAudioSession(true);
        }
        return false;
    }

    /**
     * When turning on, the order matters. Phone audio is disabled before the session starts. The
     * microphone is reset only if that disabling succeeded. Audio focus is requested only after
     * the session call succeeded. Turning off skips all three steps and only calls the session
     * manager.
     */
    public static boolean turnOnOffAudioSession(boolean voipOn)  {
        boolean phoneAudioDisabled = false;
        try {
            if (voipOn) {
                PhoneAudioHelper.init();
                phoneAudioDisabled = PhoneAudioHelper.disablePhoneAudio();
            }
        } catch (Exception e) {
            // An exception from the phone-audio helper is logged and counted as not disabled. The
            // session is still switched below, but the microphone reset is skipped.
            ZMLog.e(LOG_TAG, e, "disablePhoneAudio");
            phoneAudioDisabled = false;
        }
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            ZMLog.e(LOG_TAG, "turnOnOffAudioSession: get audioMgr failed");
            return false;
        }
        // Called even when phone audio could not be disabled. This flag is what the caller gets
        // back, whatever happened in the phone-audio step.
        boolean turnONOFF = audioObj.turnOnOffAudioSession(voipOn);
        // The reset follows the session switch so it acts on the newly started session.
        if (voipOn && phoneAudioDisabled) {
            AudioStatusMgr.getInstance().resetMicrophone();
        }
        if (turnONOFF && voipOn) {
            // request audio focus when user turn on his audio session
            AudioStatusMgr.getInstance().requestAudioFocus();
        }
        return turnONOFF;
    }

    /**
     * When HeadsetUtil reports isBTAndWiredHeadsetsOn, the user chooses the output in
     * AudioOutputSelectDialog. Otherwise the speaker is toggled directly through
     * updateLoudSpeakerStatus.
     */
    public static void chooseAudioOutput(@NonNull ZMActivity zmActivity)  {
        if (HeadsetUtil.getInstance().isBTAndWiredHeadsetsOn()) {
            AudioOutputSelectDialog.show(zmActivity.getSupportFragmentManager());
        } else {
            updateLoudSpeakerStatus(zmActivity);
        }
    }

    /**
     * Toggles the loudspeaker preference when conditions allow it, and changes nothing otherwise.
     * Without an audio manager it returns at once.
     */
    public static void updateLoudSpeakerStatus(@NonNull Context context)  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return;
        }
        // The value of phoneState lets the method go on only when it is 0, or when it is negative
        // and AudioStatusMgr reports an active phone call.
        int phoneState = org.webrtc.voiceengine.a.a();
        boolean isNeedSupplyToneAudio = phoneState == 0
                || phoneState < 0 && AudioStatusMgr.getInstance().isPhoneCallActive();
        boolean isFeatureTelephonySupported = ZmDeviceUtils.isFeatureTelephonySupported(context);
        boolean isBTHeadsetOn = HeadsetUtil.getInstance().isBluetoothHeadsetOn() || HeadsetUtil.getInstance().isWiredHeadsetOn();
        // Returns unless all three hold: the phoneState check, telephony support or a connected
        // headset, and either an active phone call or my audio type being 0. Example: type 1 with
        // no active phone call returns here.
        if (!isNeedSupplyToneAudio ||
                !(isFeatureTelephonySupported || isBTHeadsetOn) ||
                (!AudioStatusMgr.getInstance().isPhoneCallActive() && !(MeetingUtils.getMyAudioType() == 0L))) {
            return;
        }
        // A speaker that is on is turned off, unless Bluetooth SCO audio is on and supported, in
        // which case it is set on again. A speaker that is off is always turned on. Example:
        // speaker on, wired headset, no SCO gives setLoudSpeakerOn(false).
        if (audioObj.getLoudSpeakerStatus()
                && !(HeadsetUtil.getInstance().isBluetoothScoAudioOn() && VoiceEngineCompat.isBluetoothScoSupported())) {
            setLoudSpeakerOn(false);
        } else {
            setLoudSpeakerOn(true);
        }
    }

    /**
     * Join and leave tips are shown only when the boolean policy queried here succeeds and is
     * true; a failed query counts as off. Each later check can also turn them off:
     * put-on-hold-on-entry, a view-only meeting, being a view-only user, direct-share mode, and
     * the local no_user_join_or_leave_tip preference.
     */
    public static boolean isJoinLeaveTipEnabled()  {
        ZMPolicyDataHelper.BooleanQueryResult queryResult = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(291);
        boolean result;
        if (!queryResult.isSuccess()) {
            ZMLog.e(LOG_TAG, "queryBooleanPolicy failed");
            result = false;
        } else {
            result = queryResult.getResult();
        }
        if (!result) {
            return false;
        }
        if (ConfMgr.getInstance().isPutOnHoldOnEntryOn()) {
            return false;
        }
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser != null && cmmUser.isViewOnlyUser()) {
            return false;
        }
        if (isDirectShareMode()) {
            return false;
        }
        return !PreferenceUtil.readBooleanValue("no_user_join_or_leave_tip", false);
    }

    /**
     * If I am host, co-host or moderator and not in silent mode, or I can admit others when there is no host
     */
    public static boolean canAdmitOthersWhenNoHost()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (cmmUser == null || confStatusObj == null) {
            return false;
        }
        // Host, co-host and breakout moderator count alike, but only when not in silent mode. A
        // silent host falls through to the status object's own check, which can still allow
        // admitting.
        boolean iAmHostOrModerator = cmmUser.isHostCoHost() || cmmUser.isBOModerator();
        boolean isMeSleeping = cmmUser.inSilentMode();
        boolean canAdmitAsHostOrModerator = iAmHostOrModerator && !isMeSleeping;
        if (canAdmitAsHostOrModerator) {
            return true;
        }
        //host is not in meeting
        return confStatusObj.canIAdmitOthersWhenNoHost();
    }

    /**
     * False when there is no breakout manager.
     */
    public static boolean isBOMeetingActive()  {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isInBOMeeting();
    }

    /**
     * Applies a speaker preference chosen by reason. The gating is the same as in
     * updateLoudSpeakerStatus, except that the caller supplies the audio type instead of reading
     * mine.
     */
    private static void setLoudSpeakerByReason(@NonNull Context context, long audioType,
                                               int reason)  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return;
        }
        int phoneState = org.webrtc.voiceengine.a.a();
        boolean isNeedSupplyToneAudio = phoneState == 0
                || phoneState < 0 && AudioStatusMgr.getInstance().isPhoneCallActive();
        boolean isFeatureTelephonySupported = ZmDeviceUtils.isFeatureTelephonySupported(context);
        HeadsetUtil headsetUtil = HeadsetUtil.getInstance();
        boolean isBTHeadsetOn = headsetUtil.isBluetoothHeadsetOn() || headsetUtil.isWiredHeadsetOn();
        // Return unless the phoneState check holds, the device has telephony or a headset, and the
        // given type is 0 or a phone call is active.
        if (!isNeedSupplyToneAudio ||
                !(isFeatureTelephonySupported || isBTHeadsetOn) ||
                (audioType != 0L && !AudioStatusMgr.getInstance().isPhoneCallActive())) {
            return;
        }
        // Reasons 1 and 2, and reason 3 while a Bluetooth headset is on, prefer the earpiece
        // (status 0). Every other reason, including 3 without a Bluetooth headset, prefers the
        // speaker (status 1).
        if ((reason == 3 && headsetUtil.isBluetoothHeadsetOn())
                || reason == 2
                || reason == 1) {
            // switch to earphone
            audioObj.setPreferedLoudSpeakerStatus(0);
        } else {
            //default is speaker on
            audioObj.setPreferedLoudSpeakerStatus(1);
        }
        // Runs after the preference is stored, so AudioStatusMgr routes with the new value and the
        // same reason.
        AudioStatusMgr.getInstance().applyPreferredAudioType(reason);
    }

    /**
     * Stores the preference first and then asks AudioStatusMgr to update the route, so the route
     * follows the new value. The security tracker is told after the route update. Without an audio
     * manager nothing is stored or tracked.
     */
    private static void setLoudSpeakerOn(boolean on)  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return;
        }
        audioObj.setPreferedLoudSpeakerStatus(on ? 1 : 0);
        AudioStatusMgr.getInstance().updateAudioRoute();
        // Handle the security/privacy related things!
        ConfSecurityTracker.trackLoudSpeaker(on);
    }

    /**
     * Mutes me through a user command. With no audio manager it logs and returns. With no conf
     * context no command is sent and the flag stays as it was.
     */
    public static void muteAudioBySelf()  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            ZMLog.e(LOG_TAG, "muteAudio: get audioMgr failed");
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            // Read before the flag is set, so the fallback restores the flag that matched the
            // option before the command.
            long beMutedOption = confContext.getConfOption();
            /*
             * set the flag before sending the command; if the command fails,
             * restore the previous flag
             */
            audioObj.setMutebySelfFlag(true);
            // A false return from handleUserCmd is the only case where the flag is rolled back.
            if (!ConfMgr.getInstance().handleUserCmd(57, 0L)) {
                audioObj.setMutebySelfFlag(confContext.getOldMuteMyselfFlag(beMutedOption));
            }
        }
    }

    public static boolean hasSilentUsersInWaitingRoom()  {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        BOMgr boMgr = confMgr.getBOMgr();
        CmmUserList cmmUserList = confMgr.getUserList();
        if (confContext == null || cmmUser == null || boMgr == null || cmmUserList == null) {
            return false;
        }
        boolean isWebinar = confContext.isWebinar();
        boolean amIHost = cmmUser.isHostCoHost();
        boolean isInBO = boMgr.isInBOMeeting();
        boolean isMMRSupportWaitingRoom = confContext.isMMRSupportWaitingRoomMsg();
        boolean isWaitingRoomOn =
                confContext.supportPutUserinWaitingListUponEntryFeature();
        int userCount = cmmUserList.getSilentModeUserCount();

        return !isWebinar && !isInBO && amIHost
                && isWaitingRoomOn && isMMRSupportWaitingRoom && userCount > 0;
    }


    /**
     * Maps result codes 5 to 8 to four host mute and unmute tips. Each tip is shown for 3000 ms
     * and tagged with its TipMessageType name. Any other code shows nothing.
     */
    private static void showMutedByHostTip(@NonNull ZMActivity activity, int result) {
        if (result == 5) {
            ConfFragmentDialogHelper.showTip(
                    activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_MUTED_BY_HOST.name(),
                    activity.getString(R.string.zm_msg_muted_by_host_150992),
                    3000L);
        } else if (result == 6) {
            ConfFragmentDialogHelper.showTip(
                    activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_MUTED_BY_HOST_MUTEALL.name(),
                    activity.getString(R.string.zm_msg_muted_by_host_mute_all_150992),
                    3000L);
        } else if (result == 7) {
            ConfFragmentDialogHelper.showTip(
                    activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_UNMUTED_BY_HOST.name(),
                    activity.getString(R.string.zm_msg_unmuted_by_host_150992),
                    3000L);
        } else if (result == 8) {
            ConfFragmentDialogHelper.showTip(
                    activity.getSupportFragmentManager(),
                    TipMessageType.TIP_AUDIO_UNMUTED_BY_HOST_UNMUTEALL.name(),
                    activity.getString(R.string.zm_msg_unmuted_by_host_unmute_all_150992),
                    3000L);
        }
    }

    public static boolean isViewOnlyNotTalking()  {
        boolean isViewOnlyMeeting = ConfMgr.getInstance().isViewOnlyMeeting();
        return isViewOnlyMeeting && !isViewOnlyAndCanTalk();
    }

    /**
     * Sharing is allowed when ChatSessionCache counts at least two users or is not in the pending
     * state. Only a pending session with fewer than two users blocks it.
     */
    public static boolean isSharingAllowed() {
        ChatSessionCache chatMgr = ChatSessionCache.getInstance();
        return chatMgr.getUserCount() >= 2
                || !chatMgr.isInPendingState();
    }

    public static boolean isViewOnlyAndCanTalk()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        return cmmUser != null && cmmUser.isViewOnlyUserCanTalk();
    }

    /**
     * Only the host acts; anyone else, or a missing status object, changes nothing.
     */
    public static void updateHostLayoutMode(int hostLayoutMode) {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null || !cmmUser.isHost()) {
            return;
        }
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return;
        }
        // Skips the request when the attendee layout mode already equals the requested mode, so
        // repeated calls send nothing.
        if (confStatusObj.getAttendeeVideoLayoutMode() == hostLayoutMode) {
            return;
        }
        // Live layout is turned on for mode 0 and off for any other mode.
        confStatusObj.setLiveLayoutMode(hostLayoutMode == 0);
    }

    /**
     * Operator precedence reads this as (manager present and hiding no-video users) or a view-only
     * client on MMR. The second case is true even when there is no video manager.
     */
    public static boolean isHideNoVideoUsers() {
        VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
        return videoMgr != null && videoMgr.hideNoVideoUserInWallView() || ConfMgr.getInstance().isViewOnlyClientOnMMR();
    }

    /**
     * Checked in order. A missing user or a view-only meeting denies chat. Host or co-host is
     * always allowed. Everyone else needs a conf context with both meeting chat and private chat
     * on.
     */
    public static boolean canChatWithOthers()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null || ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        }
        if (cmmUser.isHost() || cmmUser.isCoHost()) {
            return true;
        }
        // A missing context denies chat to non-hosts.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && (!confContext.isChatOff() && !confContext.isPrivateChatOFF());
    }

    private static boolean isHostOrModerator()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        return cmmUser != null && (cmmUser.isHost() || cmmUser.isCoHost() || cmmUser.isBOModerator());
    }

    private static boolean isBOModeratorUser()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        return cmmUser != null && cmmUser.isBOModerator();
    }

    public static boolean isHostOrCoHost()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        return cmmUser != null && (cmmUser.isHost() || cmmUser.isCoHost());
    }

    /**
     * Uses the master-host flag of the conf status for my node id, not the isHost flag on my user
     * object.
     */
    public static boolean isMyselfConfHost()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser != null) {
            return isMasterConfHost(cmmUser.getNodeId());
        }
        return false;
    }

    /**
     * True for the master host or for a co-host or moderator. isCoHostOrModerator already rejects
     * the master host, so the second part adds only non-master roles.
     */
    public static boolean isConfHostOrCoHost(long nodeId)  {
        return isMasterConfHost(nodeId) || isCoHostOrModerator(nodeId);
    }

    private static boolean isCoHost()  {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        return cmmUser != null && cmmUser.isCoHost();
    }

    /**
     * False when the raise-hand API object is missing or the status for that guid is false.
     */
    public static boolean isHandRaised(String userGuid)  {
        ZoomRaiseHandInWebinar raiseHandApi = ConfMgr.getInstance().getRaiseHandAPIObj();
        return raiseHandApi != null && raiseHandApi.getRaisedHandStatus(userGuid);
    }

    public static boolean isUserTalking(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatusObj = user.getAudioStatusObj();
        return audioStatusObj != null && audioStatusObj.getIsTalking();
    }

    public static boolean isWebinar()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.isWebinar();
    }

    @Nullable
    private static String getUpgradeUrl()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            return confContext.getUpgradeUrl();
        }
        return null;
    }

    /**
     * A null user is never highlighted.
     */
    public static boolean isGuestUserHighlighted(@Nullable CmmUser user)  {
        if (user == null) {
            return false;
        }
        // View-only users allowed to talk are looked up as QA buddies by node id and judged by
        // isGuestBuddyHighlighted. They never reach the CmmUser guest check below.
        if (user.isViewOnlyUserCanTalk()) {
            ZoomQABuddy qaBuddy = QABuddyHelper.getBuddyByNodeId(user.getNodeId());
            return qaBuddy != null && isGuestBuddyHighlighted(qaBuddy);
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null
                && confContext.isHighlightGuestFeatureEnabled()
                && user.isGuest() && !confContext.amIGuest();
    }

    public static boolean amIGuest()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.amIGuest();
    }

    /**
     * Same buddy path as the view-only branch of isGuestUserHighlighted, keyed by node id.
     */
    private static boolean isGuestBuddyById(long userId)  {
        ZoomQABuddy qaBuddy = QABuddyHelper.getBuddyByNodeId(userId);
        return qaBuddy != null && isGuestBuddyHighlighted(qaBuddy);
    }

    public static boolean isGuestBuddyHighlighted(@Nullable ZoomQABuddy qaBuddy)  {
        if (qaBuddy == null) {
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null
                && confContext.isHighlightGuestFeatureEnabled()
                && qaBuddy.isGuest() && !confContext.amIGuest();
    }

    @Nullable
    public static ConfAppProtos.CmmAudioStatus getMyAudioStatus() {
        if (!ConfMgr.getInstance().isConfConnected()) {
            return null;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return null;
        }
        return cmmUser.getAudioStatusObj();
    }


    /**
     * Confidential Watermark: get watermark content.
     */
    public static String getConfidentialWaterMarker()  {
        // Returns the empty string unless the meeting supports the confidential watermark and the
        // status object says it is on. An empty or null server text also yields the empty string,
        // and createWatermarkBitmap treats that as no watermark.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        StringBuffer watermarkContent = new StringBuffer();
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confContext == null || !confContext.isSupportConfidentialWaterMarker()
                || confStatusObj == null
                || !confStatusObj.isWatermarkOn()) {
            return watermarkContent.toString();
        }
        String confWaterMarker = confContext.getConfidentialWaterMarker();
        // Only non-empty text is appended, so the buffer holds either the server text or nothing.
        if (!ZmStringUtils.isEmptyOrNull(confWaterMarker)) {
            watermarkContent.append(confWaterMarker);
        }
        return watermarkContent.toString();

    }

    private static boolean needShowPresenterNameWatermark()
             {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.needShowPresenterNameToWaterMark();
    }

    /**
     * Confidential Watermark: create bitmap by the watermark content.
     *
     * @param desiredWidth
     * @param desiredHeight
     * @return the watermark bitmap
     */
    @Nullable
    public static Bitmap createWatermarkBitmap(int desiredWidth, int desiredHeight,
            int watermarkColor)  {
        // Returns null when there is no watermark text or the bitmap cannot be created. Both
        // dimensions must be positive: the portrait branch divides by desiredWidth and the sizing
        // below divides by waterL and waterH.
        String watermarkContent = getConfidentialWaterMarker();
        if (ZmStringUtils.isEmptyOrNull(watermarkContent)) {
            return null;
        }
        int waterL = desiredWidth;
        int waterH = desiredHeight;
        // A portrait area is treated as a wider box: the long side becomes the width and the
        // height is scaled by height divided by width. Example: 1080x1920 gives waterL 1920 and
        // waterH 1920*1920/1080 = 3413 in integer math.
        if (desiredWidth < desiredHeight) {
            waterH = desiredHeight * desiredHeight / desiredWidth;
            waterL = desiredHeight;
        }
        TextPaint textPaint = new TextPaint();
        Context context = VideoBoxApplication.getNonNullInstance();
        TextView textView = new TextView(context);
        textPaint.setTypeface(textView.getTypeface());
        // The text is drawn at 36 sp in the default TextView typeface with the caller's color
        // resource, filled and anti-aliased.
        float fontSize = 36.0f;
        textPaint.setTextSize(ZmUIUtils.sp2px(context, fontSize));
        textPaint.setColor(context.getResources().getColor(watermarkColor));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        float spacing = 1.0f;
        // The layout width is the measured single-line width of the text (dividing by spacing 1
        // leaves it unchanged), so the text lays out on one line.
        int contentWidth = (int) (textPaint.measureText(watermarkContent) / spacing);
        StaticLayout layout = new StaticLayout(watermarkContent, textPaint, contentWidth, Layout.Alignment.ALIGN_CENTER, spacing, 0.0F, false);
        int contentHeight = layout.getHeight();
        double diagonal;
        double ratio;
        // Sizes a box that can hold the text turned along the area's diagonal. Example: 1000x500
        // area, text 600 wide and 50 high. The angle is atan(0.5) and the ratio is cos = 0.894.
        // The diagonal is 50*2 + 600 = 700, the width is (int)(700*0.894) = 626, and the height is
        // 500*626/1000 = 313.
        if (waterL >= waterH) {
            double angle = Math.atan((float) waterH / waterL);
            diagonal = contentHeight * ((double) waterL / waterH) + contentWidth;
            ratio = Math.cos(angle);
        } else {
            double angle = Math.atan((float) waterL / waterH);
            diagonal = contentHeight * ((double) waterH / waterL) + contentWidth;
            ratio = Math.sin(angle);
        }
        int bitmapWidth = (int) (diagonal * ratio);
        // Keeps the bitmap at the same aspect ratio as the scaled area, so the rotation below
        // equals the area's diagonal angle.
        int bitmapHeight = waterH * bitmapWidth / waterL;
        Bitmap waterBitmap;
        try {
            // Exceptions from allocation, such as the IllegalArgumentException Android throws for
            // a zero width or height, return null instead of propagating.
            waterBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception ignored) {
            return null;
        }
        Canvas canvas = new Canvas(waterBitmap);
        Matrix matrix = new Matrix();
        // Rotates counter-clockwise about the bitmap center by the bitmap's own diagonal angle,
        // which is -26.57 degrees in the 626x313 example.
        matrix.setRotate(-(float) Math.toDegrees(Math.atan((float) bitmapHeight / bitmapWidth)),
                bitmapWidth / 2, bitmapHeight / 2);
        canvas.setMatrix(matrix);
        // Centers the text block inside the rotated bitmap. The offsets use integer division, so
        // an odd leftover pixel goes to the right and bottom.
        canvas.translate((bitmapWidth - contentWidth) / 2, (bitmapHeight - contentHeight) / 2);
        layout.draw(canvas);
        // Without high-contrast text, a second pass draws the same text as a hairline outline
        // (stroke width 0) in a fixed color on top of the fill. With high contrast only the fill
        // is drawn.
        if (!ZmAccessibilityUtils.isHighTextContrastEnabled(context)) {
            textPaint.setColor(436207616);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(0.0F);
            layout = new StaticLayout(watermarkContent, textPaint, contentWidth, Layout.Alignment.ALIGN_CENTER, spacing, 0.0F, false);
            layout.draw(canvas);
        }
        return waterBitmap;
    }

    /**
     * Does nothing when the fragment is null or not attached to an activity.
     */
    private static void startChatFromFragment(@Nullable ZMFragment fragment, long buddyNum)  {
        if (fragment == null) {
            return;
        }
        // The cast requires the host activity to be a ZMActivity.
        ZMActivity activity = (ZMActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        startChat(activity, buddyNum);
    }

    /**
     * The local sdk_no_chat preference blocks all chat, and it is checked before the activity null
     * check.
     */
    public static void startChat(@Nullable ZMActivity zmActivity, long buddyNum)  {
        // IM features are disabled
        if (PreferenceUtil.readBooleanValue("sdk_no_chat", false)) {
            return;
        }
        if (zmActivity == null) return;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // buddyNum 0 opens the group chat even without a conf context. A non-zero buddy needs a
        // context that allows private chat.
        if (buddyNum != 0 && (confContext == null || confContext.isPrivateChatOFF())) {
            return;
        }

        ConfChatFragment.show(zmActivity, 0, buddyNum);
    }

    /**
     * An item matches only while PTApp has an active call and the conference process is running.
     * It is then compared by meeting number first and, failing that, by call id against the item
     * id.
     */
    private static boolean isItemActiveCall(@NonNull ScheduledMeetingItem item) {
        boolean isItemActiveCall = PTApp.getInstance().hasActiveCall()
                && VideoBoxApplication.getInstance().isConfProcessRunning();
        if (isItemActiveCall) {
            // match by meeting number first
            isItemActiveCall = PTApp.getInstance().getActiveMeetingNo() == item.getMeetingNo();
            if (!isItemActiveCall) {
                // then match by call id
                String callId = PTApp.getInstance().getActiveCallId();
                isItemActiveCall = callId != null && callId.equals(item.getId());
            }
        }
        return isItemActiveCall;
    }

    /**
     * Returns null for a null or empty list. Otherwise it names only the first non-null host. With
     * more than one entry, that name and the count of the rest fill a string resource. Example:
     * three hosts, the first named First Last, gives the resource with First Last and 2.
     */
    @Nullable
    public static String getAlterHostNames(@NonNull Context context,
            @Nullable List<MeetingInfoProtos.AlterHost> alterHosts) {
        if (alterHosts == null || alterHosts.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The loop breaks after the first non-null host; later hosts are counted only through the
        // list size.
        for (MeetingInfoProtos.AlterHost alterHost : alterHosts) {
            if (alterHost == null) {
                continue;
            }
            String firstName = alterHost.getFirstName();
            if (!ZmStringUtils.isEmptyOrNull(firstName)) {
                sb.append(firstName);
                String lastName = alterHost.getLastName();
                if (!ZmStringUtils.isEmptyOrNull(lastName)) {
                    sb.append(" ");
                    sb.append(lastName);
                }
            } else {
                firstName = alterHost.getLastName();
                sb.append(ZmStringUtils.safeString(firstName));
            }
            if (ZmStringUtils.isEmptyOrNull(firstName)) {
                String email = alterHost.getEmail();
                sb.append(email);
            }
            break;
        }
        // The size includes null entries, so the remaining count includes them too.
        if (alterHosts.size() > 1) {
            return context.getString(R.string.zm_desc_alterhost_21201, sb.toString(), (alterHosts.size() - 1));

        }
        return sb.toString();
    }

    /**
     * Converts address-book items to AlterHost protos, one entry per item. As a side effect it
     * adds the email of each manually entered item to alternativeHostEmails, and that set is what
     * cacheAlternativeHosts filters by. A null or empty list gives an empty list and adds nothing.
     */
    @NonNull
    private static List<MeetingInfoProtos.AlterHost> buildAlterHostList(@Nullable List<IMAddrBookItem> items,
            @NonNull Set<String> alternativeHostEmails) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        List<MeetingInfoProtos.AlterHost> result = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return result;
        }
        for (IMAddrBookItem item : items) {
            MeetingInfoProtos.AlterHost.Builder builder = MeetingInfoProtos.AlterHost.newBuilder();
            String accountEmail = ZmStringUtils.safeString(item.getAccountEmail());
            // Manual entries are recorded before any messenger lookup, so they are kept even when
            // the messenger is missing.
            if (item.isManualInput()) {
                alternativeHostEmails.add(accountEmail);
            }
            String jid = item.getJid();
            builder.setEmail(accountEmail);
            builder.setPmi(item.getPmi());
            builder.setFirstName(ZmStringUtils.safeString(item.getScreenName()));
            // Without a messenger, only the email, the PMI and the screen name as first name are
            // filled in.
            if (zoomMessenger == null) {
                result.add(builder.build());
                continue;
            }
            // A buddy found by JID replaces the screen name with its first and last names and sets
            // the host id to the JID. Otherwise the screen name stays and no host id is set.
            if (!ZmStringUtils.isEmptyOrNull(jid)) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
                if (buddy != null) {
                    builder.setHostID(jid);
                    builder.setFirstName(ZmStringUtils.safeString(buddy.getFirstName()));
                    builder.setLastName(ZmStringUtils.safeString(buddy.getLastName()));
                }
            }
            result.add(builder.build());
        }
        return result;
    }

    /**
     * Saves, as a JSON string set under android.alternate.host.cache, only the emails that are in
     * both alterHosts and alternativeHostEmails, merged with what is already cached.
     */
    public static void cacheAlternativeHosts(@Nullable List<MeetingInfoProtos.AlterHost> alterHosts,
            @NonNull Set<String> alternativeHostEmails) {
        if (alterHosts == null || alterHosts.isEmpty()) return;
        // The set collapses duplicate emails, and old entries are merged in below, so the cache
        // only grows.
        Set<String> cachedHosts = new HashSet<>();
        for (MeetingInfoProtos.AlterHost host : alterHosts) {
            String email = host.getEmail();
            if (alternativeHostEmails.contains(email)) {
                cachedHosts.add(email);
            }
        }
        if (cachedHosts.isEmpty()) return;
        ZoomAppPropData instance = ZoomAppPropData.getInstance();
        if (instance == null) return;
        // Nothing is written when no email matched or the property store is missing; those cases
        // return before this read.
        Set<String> oldCachedHosts = getCachedAlternativeHosts();
        if (oldCachedHosts != null && !oldCachedHosts.isEmpty()) {
            cachedHosts.addAll(oldCachedHosts);
        }
        Gson gson = new Gson();
        instance.setKeyValue("android.alternate.host.cache",
                gson.toJson(cachedHosts, new TypeToken<Set<String>>() {
                }.getType()));
    }

    /**
     * Reads back the JSON set written by cacheAlternativeHosts. Returns null when the store, the
     * key or the value is missing.
     */
    @Nullable
    public static Set<String> getCachedAlternativeHosts() {
        ZoomAppPropData instance = ZoomAppPropData.getInstance();
        if (instance == null) return null;
        String cache = instance.queryWithKey("android.alternate.host.cache", null);
        if (ZmStringUtils.isEmptyOrNull(cache)) return null;
        Gson gson = new Gson();
        return gson.fromJson(cache, new TypeToken<Set<String>>() {
        }.getType());
    }

    /**
     * When a start-recording disclaimer is required, only the dialog is shown, with type 3 set on
     * the info, and recording is not started here. If the disclaimer info is null in that case,
     * nothing happens at all. Otherwise cloud recording starts right away.
     */
    public static void startRecordingWithDisclaimer(@NonNull ZMActivity activity) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null && confContext.needPromptStartRecordingDisclaimer()) {
            CustomizeInfo disclaimerInfo = confContext.getStartRecordingDisclaimer();
            if (disclaimerInfo != null) {
                disclaimerInfo.setType(3);
                DisclaimerDialog.show(activity, disclaimerInfo);
            }
            return;
        }
        MeetingUtils.startCloudRecording();
    }

    /**
     * Starts only when the record manager allows it. The security tracker is told only when
     * startCMR reports success.
     */
    public static boolean startCloudRecording(){
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr != null && recordMgr.canStartCMR()) {
            if (recordMgr.startCMR()) {
                // Start security tracking.
                ConfSecurityTracker.trackRecording(true, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever a record manager exists. The stopRecord result only decides whether
     * tracking runs.
     */
    public static boolean stopRecording(boolean forceRecording){
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return false;
        }
        // Captured before stopping, because stopRecord changes the state that the tracker needs.
        boolean wasInProgressOrPaused = recordMgr.isCMRInProgress() || recordMgr.isCMRPaused();
        // The stop argument is true when forced or while a recording is in progress. A paused
        // recording stopped without force passes false.
        if (recordMgr.stopRecord((forceRecording || recordMgr.isCMRInProgress()))) {
            // Stop security tracking.
            ConfSecurityTracker.trackRecording(false, wasInProgressOrPaused);
        }
        return true;
    }

    /**
     * Resumes only when the manager reports it can control cloud recording, and returns the result
     * of resumeCMR.
     */
    public static boolean resumeRecording(){
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return false;
        }
        if (recordMgr.canControlCMR() && recordMgr.canControlCMR()) {
            return recordMgr.resumeCMR();
        }
        return false;
    }

    /**
     * Returns true only when pausing was allowed and pauseCMR succeeded.
     */
    public static boolean pauseRecording(){
        RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr != null && recordMgr.canControlCMR()) {
            if (recordMgr.pauseCMR()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only for a non-zero confNumber that matches the current conference, and only when the
     * meeting is a call launched with reason 1.
     */
    private static void handleLaunchCallMe(@Nullable ConfActivity confActivity, long confNumber)  {
        if (confActivity == null) {
            return;
        }
        if (confNumber == 0) {
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        if (confNumber != confContext.getConfNumber()) {
            return;
        }
        int launchReason = confContext.getLaunchReason();
        // The original host ends the call for everyone; anyone else only leaves it.
        if (confContext.isCall() && launchReason == 1) {
            if (confContext.getOrginalHost()) {
                endCall(confActivity);
            } else {
                leaveCall(confActivity);
            }
        }
    }

    /**
     * Leaves without a leave-error description.
     */
    private static void leaveWithReason(@NonNull ConfActivity confActivity, int reason)  {
        leaveConferenceWithReason(confActivity, reason, false);
    }

    /**
     * Broadcasts the leave reason through ZmPtBroadCastReceiver and leaves the conference.
     *
     * @param confActivity
     * @param reason
     * @param hasLeaveErrorDesc
     */
    public static void leaveConferenceWithReason(@NonNull ConfActivity confActivity, int reason, boolean hasLeaveErrorDesc)  {
        // needReportProblem is read once at the start, so every branch broadcasts the same value.
        boolean needReportProblem = ConfMgr.getInstance().isNeedReportProblem();
        // Reasons 10 and 66 leave directly, without notifyConfLeaveReason. The order is leave,
        // broadcast with no error description, then finish.
        if (reason == 10
                || reason == 66) {
            //force close conference(remote removed, local left)
            ZMLog.i(LOG_TAG, "errorCode==" + reason);
            ConfMgr.getInstance().leaveConference();
            NormalJmfParam zmJmfParam = new NormalJmfParam(needReportProblem, reason, null);
            ZmPtBroadCastReceiver.sendBroadcast(confActivity, new IpcData<>(16, zmJmfParam));
            confActivity.finish(true);
        } else if (reason == 23) {
            ZMLog.i(LOG_TAG, "leaveAndLogin");
            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(mapLeaveReason(reason)), true, false);
            NormalJmfParam zmJmfParam = new NormalJmfParam(needReportProblem, reason, null);
            ZmPtBroadCastReceiver.sendBroadcast(confActivity, new IpcData<>(16, zmJmfParam));
            confActivity.finish(true);
        } else {
            // For all other reasons the error description is attached only when requested and a
            // context exists.
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            NormalJmfParam zmJmfParam = null;
            // The same description, serialized with Gson, goes into whichever parameter object is
            // built.
            LeaveReasonErrorDesc leaveReasonErrorDesc = (hasLeaveErrorDesc && confContext != null)?confContext.getLeaveReasonErrorDesc():null;
            if (confContext != null) {
                // Reason 9 builds a FullJmfParam with the participant limit and, for webinars, the
                // live-stream view URL when it is not empty. Reason 1 builds a
                // NetWorkErrorJmfParam with the last network error code.
                if (reason == 9) {
                    FullJmfParam fullJmfParam = new FullJmfParam(needReportProblem, reason,
                            leaveReasonErrorDesc == null ? null : new Gson().toJson(leaveReasonErrorDesc));
                    fullJmfParam.setParticipantLimits(confContext.getParticipantLimit());
                    if (confContext.isWebinar()) {
                        String watchUrl = confContext.getLiveStreamViewUrl();
                        if (!ZmStringUtils.isEmptyOrNull(watchUrl)) {
                            fullJmfParam.setWlsUrl(watchUrl);
                        }
                    }
                    zmJmfParam = fullJmfParam;
                } else if (reason == 1) {
                    NetWorkErrorJmfParam netWorkErrorJmfParam = new NetWorkErrorJmfParam(needReportProblem,
                            reason, leaveReasonErrorDesc == null?null:new Gson().toJson(leaveReasonErrorDesc));
                    zmJmfParam = netWorkErrorJmfParam;
                    netWorkErrorJmfParam.setLastNetworkErrorCode(ConfMgr.getInstance().getLastNetworkErrorCode());
                }
            }
            // The third flag is true only for reason 1. Example: reason 9 reports "13" and reason
            // 1 reports "14".
            ConfMgr.getInstance().notifyConfLeaveReason(String.valueOf(mapLeaveReason(reason)), true, (reason == 1));
            if (zmJmfParam == null) {
                // Also reached for reasons 9 and 1 when there is no conf context, so every path
                // broadcasts a parameter object.
                zmJmfParam = new NormalJmfParam(needReportProblem, reason, leaveReasonErrorDesc!=null?new Gson().toJson(leaveReasonErrorDesc):null);
            }
            ZmPtBroadCastReceiver.sendBroadcast(confActivity, new IpcData<>(16, zmJmfParam));
            leaveCall(confActivity);
        }
    }

    /**
     * Conference status 8 or 9 reports leave reason "10"; any other status reports "1". Then
     * leaveCall finishes the activity and leaves.
     */
    public static void leaveMeeting(@NonNull ConfActivity confActivity)  {
        int confstatus = ConfMgr.getInstance().getConfStatus();
        if (confstatus == 8
                || confstatus == 9) {
            ConfMgr.getInstance().notifyConfLeaveReason("10", true);
        } else {
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
        }
        leaveCall(confActivity);
    }

    /**
     * Asks PTAppDelegation to move the meeting using its number and password, then leaves. Leaving
     * happens even when no meeting item is available.
     */
    private static void moveMeetingAndLeave(@Nullable ConfActivity confActivity) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                PTAppDelegation.getInstance()
                        .moveMeeting(false, meetingItem.getMeetingNumber(), meetingItem.getPassword());
            }
        }
        leaveCall(confActivity);
    }

    /**
     * Finishes the activity first and then leaves the conference. A null activity does neither, so
     * the conference stays joined.
     */
    public static void leaveCall(@Nullable ConfActivity confActivity)  {
        if (confActivity != null) {
            ZMLog.i(LOG_TAG, "leaveCall");
            confActivity.finish(true);
            ConfMgr.getInstance().leaveConference();
        }
    }

    /**
     * Same reasons and steps as leaveMeeting.
     */
    public static void leaveMeetingByUser(ConfActivity confActivity)  {
        int confstatus = ConfMgr.getInstance().getConfStatus();
        if (confstatus == 8
                || confstatus == 9) {
            ConfMgr.getInstance().notifyConfLeaveReason("10", true);
        } else {
            ConfMgr.getInstance().notifyConfLeaveReason("1", true);
        }
        leaveCall(confActivity);
    }

    /**
     * Like leaveCall, but ends the conference for everyone through endConference, and also does
     * nothing for a null activity.
     */
    public static void endCall(@Nullable ConfActivity confActivity)  {
        if (confActivity != null) {
            ZMLog.i(LOG_TAG, "endCall");
            confActivity.finish(true);
            ConfMgr.getInstance().endConference();
        }
    }

    /**
     * Sends conference command 71 with no role or state check.
     */
    private static void endOtherMeeting()  {
        ZMLog.i(LOG_TAG, "endOtherMeeting");
        ConfMgr.getInstance().handleConfCmd(71);
    }

    /**
     * Returns the name of the lowest-index channel that is on. Returns "" when there is no status
     * object, live streaming is off, or no channel is on.
     */
    public static String getLiveChannelName()  {
        String name = "";
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null || !confStatusObj.isLiveOn()) {
            return name;
        }
        int channelsCount = confStatusObj.getLiveChannelsCount();
        for (int index = 0; index < channelsCount; index++) {
            if (confStatusObj.isLiveChannelsOn(index)) {
                name = confStatusObj.getLiveChannelsName(index);
                break;
            }
        }
        return name;
    }

    /**
     * Same channel choice as getLiveChannelName, so the name and URL refer to the same first
     * active channel.
     */
    public static String getLiveChannelUrl()  {
        String url = "";
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null || !confStatusObj.isLiveOn()) {
            return url;
        }
        int channelsCount = confStatusObj.getLiveChannelsCount();
        for (int index = 0; index < channelsCount; index++) {
            if (confStatusObj.isLiveChannelsOn(index)) {
                url = confStatusObj.getLiveChannelUrL(index);
                break;
            }
        }
        return url;
    }

    /**
     * start audio permission
     */
    public static boolean isAudioAvailable()  {
        ChatSessionCache chatMgr = ChatSessionCache.getInstance();
        if (!chatMgr.canStartAudio()) {
            return false;
        }
        if (isInSilentMode()) {
            return false;
        }
        return !isDirectShareMode();
    }

    public static boolean isInSilentMode()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.inSilentMode();
    }

    /**
     * View-only meetings never count as direct share, whatever the context says.
     */
    public static boolean isDirectShareMode()  {
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.isDirectShareClient();
    }

    /**
     * Uses the active share manager from ConfInstMgr rather than ConfMgr. No active share means
     * false.
     */
    public static boolean isVideoMergedOnShare()  {
        ShareSessionMgr shareObj = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareObj == null) {
            return false;
        }
        return shareObj.isVideoMergedOnShare();
    }

    private static boolean isPPTShare()  {
        ShareSessionMgr shareObj = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareObj == null) {
            return false;
        }
        return shareObj.isPPTShare();
    }

    /**
     * View-only meetings open the attendee Q&A screen; all others open the panelist screen.
     */
    public static void showQA(ConfActivity confActivity)  {
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            AttendeeQAFragment.show(confActivity);
        } else {
            PanelistQAFragment.show(confActivity);
        }
    }

    /**
     * auto connect to conf audio through VoIP
     *
     * @param fOnShareAutoDialIn
     * @return
     */
    public static boolean tryAutoDialVoIP(boolean fOnShareAutoDialIn)  {
        // Gives up when VoIP is unsupported, the policy disables auto-connect, or the context is
        // missing.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null || confContext.notSupportVoIP() || ZMPolicyUIHelper.isVoIPAutoConnectDisabled()) {
            return false;
        }
        // Continues only for a call, a launch with reason 1, or the share flag. The share flag
        // lets rule 3 of shouldConnectByNetwork skip the launch checks.
        if (!(confContext.isCall() || confContext.getLaunchReason() == 1 || fOnShareAutoDialIn)) {
            return false;
        }
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            return false;
        }
        // A meeting that forces self telephony never auto-connects VoIP. Otherwise
        // connectVoIPAudio decides, and it returns false when my audio is already type 0.
        boolean isForceTelephony = meetingItem.getIsSelfTelephonyOn();
        return !isForceTelephony && connectVoIPAudio();
    }

    /**
     * Chooses the automatic audio path from the audio switch rule. Rules 0 and 1 try VoIP, and
     * rule 2 tries calling my phone. Any other rule connects nothing and returns false.
     */
    private static boolean shouldConnectByNetwork(@NonNull ZMActivity zmActivity) {
        boolean result = false;
        int audioSwitchRule = ViewRenderHelper.getAudioSwitchRule();
        if (audioSwitchRule == 0) {
            result = tryAutoDialVoIP(false);
        } else if (audioSwitchRule == 1) {
            result = tryAutoDialVoIP(false);
        } else if (audioSwitchRule == 2) {
            result = checkAutoCallMyPhone(zmActivity);
        } else if (audioSwitchRule == 3) {
            // Rule 3 decides by network type: 1 tries VoIP with the share flag set, 2 calls my
            // phone, and any other type connects nothing.
            int currentNetType = ZmNetworkUtils.getDataNetworkType(zmActivity);
            if (currentNetType == 1) {
                result = tryAutoDialVoIP(true);
            } else if (currentNetType == 2) {
                result = checkAutoCallMyPhone(zmActivity);
            }
        }
        return result;
    }

    /**
     * Audio-only is checked before share-only. Resulting codes: audio-only call 0, share-only call
     * 2, share-only non-call 4, other call 1, and 3 for any non-call that is not share-only.
     */
    public static int getZoomConfType(@NonNull CmmConfContext confContext) {
        int confType = 3;
        boolean isAudioOnlyMeeting = confContext.isAudioOnlyMeeting();
        boolean isShareOnlyMeeting = confContext.isShareOnlyMeeting();
        boolean isCall = confContext.isCall();
        ZMLog.d(LOG_TAG, "getZoomConfType, isAudioOnlyMeeting=%b, isShareOnlyMeeting=%b, isCall=%b",
                isAudioOnlyMeeting, isShareOnlyMeeting, isCall);
        if (isAudioOnlyMeeting) {
            if (isCall) {
                confType = 0;
            } else {
                confType = 3;
            }
        } else if (isShareOnlyMeeting) {
            if (isCall) {
                confType = 2;
            } else {
                confType = 4;
            }
        } else {
            if (isCall) {
                confType = 1;
            } else {
                confType = 3;
            }
        }
        return confType;
    }

    /**
     * Returns false only when the audio manager or my user is missing; otherwise it always returns
     * true.
     */
    private static boolean disableConfAudio()  {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            ZMLog.e(LOG_TAG, "disableConfAudio: get audioMgr failed");
            return false;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
        // A missing audio status counts as type 2, so nothing is unselected and the UI command
        // carries 2.
        long audioType = audioStatus == null ? 2L : audioStatus.getAudiotype();
        if (audioType == 0L) {
            audioObj.unSelectMicrophone();
        }
        hangUpOrMuteAudio();
        // The command carries the type found before hanging up, so receivers see which audio was
        // preempted.
        ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.ACTION_PREEMPTION_AUDIO, (int) audioType));
        return true;
    }

    /**
     * Type 0 turns the VoIP session off, type 1 hangs up the phone line, and any other type leaves
     * audio as it is.
     */
    public static void hangUpOrMuteAudio()  {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (audioStatus == null) {
            return;
        }
        long audioType = audioStatus.getAudiotype();
        if (0L == audioType) {
            turnOnOffAudioSession(false);
        } else if (1L == audioType) {
            CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
            if (confStatusObj != null) {
                confStatusObj.hangUp();
            }
        }
    }

    /**
     * The long value is narrowed to int before it is compared.
     */
    public static void handleCallOutStatusChanged(@NonNull ZMActivity activity, long ret)  {
        ZMLog.d(LOG_TAG, "handleCallOutStatusChanged ret=" + ret);
        int result = (int) ret;
        // Results 0 and 4 through 16 end the call-out attempt. The calling dialog closes, and the
        // auto-call flag is set so checkAutoCallMyPhone does not dial again.
        if (result == 0 || (result >= 4 && result <= 16)) {
            CallingOutDialog.dismiss(activity.getSupportFragmentManager());
            ConfDataHelper.getInstance().setmIsAutoCalledOrCanceledCall(true);
        }
        // Results 4, 7 and 9 offer a retry to the same saved number. Results 12, 14 and 15 say the
        // number is not supported. Result 5 offers to change the number. The retry and change
        // dialogs appear only when a saved number with a country code exists.
        switch (result) {
            case 4:
            case 7:
            case 9: {
                String phoneNumber = getCallMePhoneNumber();
                if (!ZmStringUtils.isEmptyOrNull(phoneNumber)) {
                    AlertDialogHelper.showAlert(activity,
                            activity.getString(R.string.zm_title_fail_to_call_41171), phoneNumber,
                            R.string.zm_btn_retry, R.string.zm_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Retry reuses the number captured when the dialog was built
                                    // and goes through startCallOut, which sets the flags again.
                                    startCallOut(activity, phoneNumber);
                                }
                            });
                }
                break;
            }
            case 12:
            case 14:
            case 15:
                AlertDialogHelper.showMessage(activity,
                        R.string.zm_msg_number_not_support_41171,
                        R.string.zm_btn_ok);
                break;
            case 5: {
                String phoneNumber = getCallMePhoneNumber();
                if (!ZmStringUtils.isEmptyOrNull(phoneNumber)) {
                    AlertDialogHelper.showAlert(activity,
                            activity.getString(R.string.zm_title_fail_to_call_41171), phoneNumber,
                            R.string.zm_btn_modify_41171, R.string.zm_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    callMyPhone(activity);
                                }
                            });
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Returns false when a call was already placed or cancelled according to the ConfDataHelper
     * flag, when needAutoCallMyPhone says no, or when no saved number exists.
     */
    public static boolean checkAutoCallMyPhone(@NonNull ZMActivity activity)  {
        boolean isAutoCallOrCancelCall = ConfDataHelper.getInstance().ismIsAutoCalledOrCanceledCall();
        if (isAutoCallOrCancelCall) {
            return false;
        }
        if (needAutoCallMyPhone()) {
            String phoneNumber = getCallMePhoneNumber();
            if (!ZmStringUtils.isEmptyOrNull(phoneNumber)) {
                CmmUser cmmUser = ConfMgr.getInstance().getMyself();
                if (cmmUser == null) {
                    return false;
                }
                ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
                if (audioStatus == null) {
                    return false;
                }
                //Call Me
                if (0L == audioStatus.getAudiotype()) {
                    turnOnOffAudioSession(false);
                }
                // Returns true once startCallOut is called, even if the call-out fails to start
                // there. A type-0 VoIP session is turned off just before this.
                startCallOut(activity, phoneNumber);
                return true;
            }
        }
        return false;
    }

    /**
     * Without a status object nothing is done and the flags keep their values.
     */
    private static void startCallOut(@NonNull ZMActivity zmActivity, @NonNull String phoneNumber)  {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj != null) {
            ConfDataHelper confDataHelper = ConfDataHelper.getInstance();
            confDataHelper.setmIsAutoCalledOrCanceledCall(true);
            confDataHelper.setmIsNeedHandleCallOutStatusChangedInMeeting(true);
            // Both flags are set before the request and cleared again if it fails, so a later
            // automatic attempt is still possible after a failed start.
            if (confStatusObj.startCallOut(phoneNumber)) {
                CallingOutDialog.show(zmActivity, phoneNumber);
            } else {
                confDataHelper.setmIsAutoCalledOrCanceledCall(false);
                confDataHelper.setmIsNeedHandleCallOutStatusChangedInMeeting(false);
            }
        }
    }

    /**
     * Each failed check logs and returns false. The checks are: joined without audio, no context,
     * not logged in, or a call launched with reason 1 that is not share-only.
     */
    private static boolean needAutoCallMyPhone()  {
        if (ConfMgr.getInstance().isJoinWithOutAudio()) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone isJoinWithOutAudio=%b",
                    ConfMgr.getInstance().isJoinWithOutAudio());
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {

            return false;
        }

        if (!confContext.isPTLogin()) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone no login");
            return false;
        }

        if (confContext.getLaunchReason() == 1
                && confContext.isCall()
                && !confContext.isShareOnlyMeeting()) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone launchReason=%d isCall=%b isShareOnlyMeeting=%b",
                    confContext.getLaunchReason(), confContext.isCall(), confContext.isShareOnlyMeeting());
            return false;
        }

        // Then the no_dial_out_to_phone app parameter, no meeting item, telephony off, no call-out
        // type, or no call-out country codes each refuse.
        Bundle params = confContext.getAppContextParams();
        if (params.getBoolean("no_dial_out_to_phone", false)) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone CONF_PARAM_NO_DIAL_OUT is true");
            return false;
        }

        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone meetingItem is null");
            return false;
        }

        if (meetingItem.getTelephonyOff()) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone meetingItem Telephony is Off");
            return false;
        }

        if (meetingItem.getSupportCallOutType() == 0) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone not support call out");
            return false;
        }

        if (meetingItem.getCalloutCountryCodesCount() == 0) {
            ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone call out country number is 0");
            return false;
        }

        ZMLog.i(LOG_TAG, "checkIfNeedAutoCallMyPhone isViewOnlyMeeting=%b inSilentMode=%b",
                ConfMgr.getInstance().isViewOnlyMeeting(), confContext.inSilentMode());

        // Last, view-only meetings and silent mode refuse as well.
        return !ConfMgr.getInstance().isViewOnlyMeeting() && !confContext.inSilentMode(); /*webinar attend don't auto dialout*/
    }

    /**
     * get call me phone number
     *
     * @return number need to call me
     */
    @Nullable
    private static String getCallMePhoneNumber()  {
        String number = null;
        String phoneNumber = PreferenceUtil.readStringValue("callme.phone_number", null);
        if (ZmStringUtils.isEmptyOrNull(phoneNumber)) {
            return number;
        }

        // A stored number with no saved country code yields null, not the raw number.
        SelectCountryCodeFragment.CountryCodeItem countryCodeItem =
                SelectCountryCodeFragment.CountryCodeItem.readFromPreference("callme.select_country");

        // compose phone number with code
        if (countryCodeItem != null && !ZmStringUtils.isEmptyOrNull(countryCodeItem.countryCode)) {
            // Only the number formatted with its country code is returned.
            number = ZmPhoneNumberUtils.formatNumber(phoneNumber, countryCodeItem.countryCode);
        }

        return number;
    }

    /**
     * If an activity handles the package-scoped CallMyPhone action, it is started for result with
     * request code 1008, and start failures are only logged. Otherwise the in-app
     * CallMyPhoneFragment is shown.
     */
    public static void callMyPhone(@NonNull ZMActivity zmActivity)  {
        // check if another application can place the call
        Intent intent = new Intent(zmActivity.getPackageName() + ".intent.action.CallMyPhone");
        if (ZmMimeTypeUtils.hasActivityForIntent(zmActivity, intent)) {
            try {
                ActivityStartHelper.startActivityForResult(zmActivity, intent, 1008);
            } catch (Exception e) {
                ZMLog.w(LOG_TAG, e, "");
            }
        } else {
            CallMyPhoneFragment.show(zmActivity);
        }
    }

    /**
     * Falls back to 2 when not connected or when my user or audio status is missing, so callers
     * can compare with 2 without a null check.
     */
    public static long getMyAudioType()  {
        if (!ConfMgr.getInstance().isConfConnected()) {
            return 2L;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return 2L;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
        if (audioStatus == null) {
            return 2L;
        }
        return audioStatus.getAudiotype();
    }

    /**
     * Reads the conf status for the given conf id from ConfInstMgr, not the default one from
     * ConfMgr.
     */
    public static boolean isMyselfInConf(int confId, long nodeId)  {
        CmmConfStatus confStatus = ConfInstMgr.getInstance().getConfStatus(confId);
        return confStatus != null && confStatus.isMyself(nodeId);
    }

    /**
     * Compares through the default conf status. Returns false when that status is missing.
     */
    public static boolean isSameUser(int confId1, long nodeId1,
            int confId2, long nodeId2)  {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        return confStatusObj != null && confStatusObj.isSameUser(confId1, nodeId1, confId2, nodeId2);
    }

    private static boolean requestUserAction(@NonNull ZMActivity activity) {
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return false;
        }
        if (isPureCallInAudioOnly(activity)) {
            // We cannot request user action in the scenario of pure phone audio.
            return false;
        }
        ConfMgr.getInstance().handleUserCmd(41, cmmUser.getNodeId());
        return true;
    }

    /**
     * Phones always get false.
     */
    public static boolean isPureCallInAudioOnly(@NonNull Context context) {
        if (ZmUIUtils.isPhone(context)) {
            return false;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return false;
        }

        ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }

        MeetingInfoProtos.MeetingInfoProto meetingInfo = confContext.getMeetingItem();
        if (meetingInfo == null) {
            return false;
        }

        boolean isAudioNone  = audioStatus.getAudiotype() == 2L;
        boolean isForceTelephony = meetingInfo.getIsSelfTelephonyOn();

        // On other devices it needs my audio type to be 2 and the meeting not to force self
        // telephony.
        boolean isPureCallInAudioOnly = isAudioNone && (!isForceTelephony);
        if (isPureCallInAudioOnly) {
            int userCount = ConfMgr.getInstance().getPureCallinUserCount();
            // Then at least one pure call-in user must exist. In a webinar with none, view-only
            // telephony users are counted instead. Example: webinar, 0 call-in users, 2 view-only
            // telephony users gives true.
            if (userCount == 0 && isWebinar()) {
                userCount += ConfMgr.getInstance().getViewOnlyTelephonyUserCount();
            }
            isPureCallInAudioOnly = userCount > 0;
        }
        return isPureCallInAudioOnly;
    }

    /**
     * False when there is no status object.
     */
    public static boolean isAllowParticipantRename()  {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return false;
        }
        return confStatusObj.isAllowParticipantRename();
    }

    /**
     * Never null: a missing context, meeting item or name gives the empty string.
     */
    @NonNull
    public static String getMeetingHostName()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            return "";
        }
        String meetingHostName = meetingItem.getMeetingHostName();
        return meetingHostName == null ? "" : meetingHostName;
    }

    /**
     * A poll counts as active when its document exists and its state equals 3.
     */
    public static boolean isPollingActive(String pollingId)  {
        PollingMgr pollingMgr = ConfMgr.getInstance().getPollObj();
        if (pollingMgr == null) {
            return false;
        }

        PollingDoc pollingDoc = pollingMgr.getPollingDocById(pollingId);
        return pollingDoc != null
                && pollingDoc.getPollingState() == 3;
    }

    /**
     * video user count, excluding myself when my own video is hidden in gallery view
     */
    private static int getVideoUserCountExcludingSelf()  {
        ConfMgr confMgr = ConfMgr.getInstance();
        int videoUserCount = confMgr.getVideoUserCount();
        CmmUser cmmUser = confMgr.getMyself();
        boolean showOwnVideo = ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView();
        if (!showOwnVideo && cmmUser != null && isSendingVideo(cmmUser)) {
            if (videoUserCount > 1) {
                videoUserCount = videoUserCount - 1;
            }
        }
        return videoUserCount;
    }

    /**
     * MMR users, pure call-in users and users in silent mode never count as sending.
     */
    public static boolean isSendingVideo(@Nullable CmmUser cmmUser)  {
        if (cmmUser == null || cmmUser.isMMRUser() || cmmUser.isPureCallInUser() || cmmUser.inSilentMode()) {
            return false;
        }
        ConfAppProtos.CmmVideoStatus videoStatusObj = cmmUser.getVideoStatusObj();
        if (videoStatusObj == null) {
            return false;
        }
        return videoStatusObj.getIsSending();
    }

    /**
     * Never true while sharing or in a view-only meeting.
     */
    public static boolean hasEnoughVideoUsers() {
        boolean hasEnoughVideoUsers = false;

        boolean isShareRunning = ShareUtils.isShareRunning();
        if (!isShareRunning && !ConfMgr.getInstance().isViewOnlyMeeting()) {
            boolean hideNoVideoUsers = isHideNoVideoUsers();
            boolean showOwnVideo = ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView();
            if (hideNoVideoUsers) {
                CmmUser cmmUser = ConfMgr.getInstance().getMyself();
                int videoUserCount = getVideoUserCountExcludingSelf();
                if (isSendingVideo(cmmUser)) {
                    int minUserCount = showOwnVideo ? 2 : 1;
                    hasEnoughVideoUsers = videoUserCount >= minUserCount;
                } else {
                    hasEnoughVideoUsers = videoUserCount >= 2;
                }
            } else {
                CmmUserList userList = ConfMgr.getInstance().getUserList();
                if (userList != null && userList.getUserCount() >= 2) {
                    hasEnoughVideoUsers = true;
                }
            }
        }
        return hasEnoughVideoUsers;
    }

    /**
     * With a password, the screen name is saved only if it is not empty, and both values go to
     * onUserInputPassword.
     */
    public static void submitJoinInfo(@NonNull ConfActivity confActivity,
            String password, String walkingName) {
        if (!ZmStringUtils.isEmptyOrNull(password)) {
            //password needed
            if (!ZmStringUtils.isEmptyOrNull(walkingName)) {
                PreferenceUtil.saveStringValue("screen_name", walkingName);
            }
            ConfMgr.getInstance().onUserInputPassword(password, walkingName, false);
        } else {
            // Without a password, the name is saved as given and the join is confirmed.
            PreferenceUtil.saveStringValue("screen_name", walkingName);
            ConfMgr.getInstance().onUserConfirmToJoin(true, walkingName);
            // The view switches to the conference only when the retained fragment has a pending
            // join and ChatSessionCache is not pending.
            if (confActivity.getRetainedFragment().isJoinPending()) {
                ChatSessionCache chatMgr = ChatSessionCache.getInstance();
                if (!chatMgr.isInPendingState()) {
                    confActivity.switchViewTo(ZMConfEnumViewMode.CONF_VIEW);
                }
            }
        }
    }

    /**
     * Defaults to true when there is no context or meeting item. Otherwise it needs VoIP on in the
     * meeting and device audio not disabled by policy.
     */
    public static boolean isVoIPEnabled()  {
        boolean voipEnabled = true;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isVoIPEnabled() meetingItem.getVoipOff()==" + meetingItem.getVoipOff()
                        + " ZMPolicyUIHelper.isDisableDeviceAudio()==" + ZMPolicyUIHelper.isDisableDeviceAudio());
                return !meetingItem.getVoipOff()
                        && !ZMPolicyUIHelper.isDisableDeviceAudio();
            }
        } else {
            ZMLog.d(LOG_TAG, "isVoIPEnabled() confContext==null");
        }
        return voipEnabled;
    }

    /**
     * Defaults to true without a context. Unsupported telephony overrides call-in support.
     */
    public static boolean isDialInEnabled()  {

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            ZMLog.d(LOG_TAG, "isDialInEnabled() confContext==null");
            return true;
        }
        if (confContext.notSupportTelephony()) {
            return false;
        }

        return confContext.isSupportCallIn();
    }

    /**
     * Defaults to true without a context. Telephony off, the no_dial_out_to_phone parameter, or
     * unsupported telephony each disable it.
     */
    public static boolean isCallMeEnabled()  {

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            ZMLog.d(LOG_TAG, "isCallMeEnabled() confContext==null");
            return true;
        }
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem != null && meetingItem.getTelephonyOff()) {
            ZMLog.d(LOG_TAG, "isCallMeEnabled() getTelephonyOff");
            return false;
        }
        Bundle appContextParams = confContext.getAppContextParams();
        boolean isNoDialOut = appContextParams.getBoolean("no_dial_out_to_phone", false);
        if (isNoDialOut) {
            ZMLog.d(LOG_TAG, "isCallMeEnabled() ConfParams.CONF_PARAM_NO_DIAL_OUT");
            return false;
        }

        if (confContext.notSupportTelephony()) {
            return false;
        }


        // Otherwise it needs a non-zero call-out type, or a non-empty user phone list together
        // with the not-match-callout flag.
        boolean isSupportCallMeByNumberList = meetingItem != null && meetingItem.getSupportCallOutType() != 0;
        boolean isSupportCallMeByCalloutNumber = getUserPhoneInfoList() != null && isPSTNPhoneNumberNotMatchCallout();
        // View-only meetings also need attendee toll-free call-out enabled.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            return (isSupportCallMeByNumberList || isSupportCallMeByCalloutNumber) && confContext.isAttendeeTollFreeCallOutEnabled();
        } else {
            return isSupportCallMeByNumberList || isSupportCallMeByCalloutNumber;
        }
    }

    /**
     * True only when VoIP, dial-in and call-me are all off. Their defaults make it false when no
     * context exists.
     */
    private static boolean isNoAudioOptionAvailable()  {
        return !isVoIPEnabled()
                && !isDialInEnabled()
                && !isCallMeEnabled();
    }

    /**
     * This and the other PSTN flag readers return the meeting item's flag, or false when the
     * context or item is missing.
     */
    private static boolean isPSTNOnlyUseTelephone()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isPSTNOnlyUseTelephone()==" + meetingItem.getPstnOnlyUseTelephone());
                return meetingItem.getPstnOnlyUseTelephone();
            }
        }
        return false;
    }

    private static boolean isPSTNUseOwnPhoneNumber()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isPSTNUseOwnPhoneNumber()==" + meetingItem.getPstnUseOwnPhoneNumber());
                return meetingItem.getPstnUseOwnPhoneNumber();
            }
        }
        return false;
    }

    public static boolean isPSTNPhoneNumberNotMatchCallout()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isPSTNPhoneNumberNotMatchCallout()==" + meetingItem.getPstnPhoneNumberNotMatchCallout());
                return meetingItem.getPstnPhoneNumberNotMatchCallout();
            }
        }
        return false;
    }

    /**
     * Same test as the phone-list half of isCallMeEnabled.
     */
    private static boolean hasCalloutPhoneNumber()  {
        List<MeetingInfoProtos.UserPhoneInfo> userPhoneInfoList = getUserPhoneInfoList();
        return userPhoneInfoList != null
                && isPSTNPhoneNumberNotMatchCallout();
    }


    private static boolean isPSTNHideInviteByPhone()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
            if (meetingItem != null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isPSTNHideInviteByPhone()==" + meetingItem.getPstnHideInviteByPhone());
                return meetingItem.getPstnHideInviteByPhone();
            }
        }
        return false;
    }

    /**
     * Null when there is no context, no phone list message, or no entries.
     */
    @Nullable
    public static List<MeetingInfoProtos.UserPhoneInfo> getUserPhoneInfoList()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.UserPhoneInfoList userPhones = confContext.getUserPhoneInfos();
            if (userPhones == null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isPSTNgetUserPhoneInfo()== null");
                return null;
            }
            List<MeetingInfoProtos.UserPhoneInfo> phoneInfoList = userPhones.getUserPhoneInfosList();
            if (phoneInfoList == null || phoneInfoList.size() == 0) {
                return null;
            }
            // Returns a new ArrayList, so callers can change it without touching the message's
            // list.
            return new ArrayList<>(phoneInfoList);
        }
        return null;
    }

    /**
     * Same shape as getUserPhoneInfoList, but reads the phones allowed for call-me.
     */
    @Nullable
    public static List<MeetingInfoProtos.UserPhoneInfo> getAllowCallMeUserPhoneInfoList()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            MeetingInfoProtos.UserPhoneInfoList userPhones = confContext.getAllowCallMeUserPhoneInfos();
            if (userPhones == null) {
                ZMLog.d("ZmMeetingUtilsAudio", "isPSTNgetUserPhoneInfo()== null");
                return null;
            }
            List<MeetingInfoProtos.UserPhoneInfo> phoneInfoList = userPhones.getUserPhoneInfosList();
            if (phoneInfoList == null || phoneInfoList.size() == 0) {
                return null;
            }
            return new ArrayList<>(phoneInfoList);
        }
        return null;
    }

    /**
     * Needs a connected conference with my user, audio status and context.
     */
    public static boolean isAudioSwitchAvailable()  {
        if (!ConfMgr.getInstance().isConfConnected()) {
            return false;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = cmmUser.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return audioStatus.getAudiotype() != 2L
                || isVoIPEnabled()
                || isCallMeEnabled()
                || isDialInEnabled();
    }

    public static boolean isInVideoCompanionMode()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.isInVideoCompanionMode();
    }

    /**
     * Requires companion mode, a device that is neither a tablet nor a TV, and a paired ZR
     * reported by PTAppDelegation.
     */
    public static boolean isZRPaired()  {
        return isInVideoCompanionMode()
                && !AppUtil.isTabletOrTV()
                && PTAppDelegation.getInstance().isPairedZR();
    }

    /**
     * Adds the PTAppDelegation control permission on top of isZRPaired.
     */
    public static boolean canControlZRMeeting()  {
        return isZRPaired()
                && PTAppDelegation.getInstance().canControlZRMeeting();
    }

    public static int getDisableSendVideoReason()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext == null ? 0
                : confContext.getDisableSendVideoReason();
    }

    /**
     * Treats the reason as bit flags: true on an exact match or any shared bit. Example: disable
     * reason 6 with reason 2 gives 2 & 6 = 2, so true; reason 1 gives 0, so false. Reason 0
     * matches only when the disable reason is also 0.
     */
    public static boolean isSendVideoDisabled(int reason)  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        int disableReason = confContext.getDisableSendVideoReason();
        return disableReason == reason || (reason & disableReason) > 0;
    }

    private static boolean isRecvVideoDisabled()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        int disableReason = confContext.getDisableRecvVideoReason();
        return disableReason == 0
                || (0 & disableReason) > 0;
    }

    /**
     * Needs interpretation both enabled and started.
     */
    public static boolean isInterpretationActive(@Nullable InterpretationMgr interpretationMgr) {
        return interpretationMgr!= null
                && interpretationMgr.isInterpretationEnabled()
                && interpretationMgr.isInterpretationStarted();
    }


    /**
     * Only an active interpretation session can make me an interpreter.
     */
    public static boolean isInterpreter(@Nullable InterpretationMgr interpretationMgr) {
        if (interpretationMgr == null) {
            return false;
        }
        if (!MeetingUtils.isInterpretationActive(interpretationMgr)) {
            return false;
        }
        return interpretationMgr.isInterpreter();
    }


    /**
     * listening to an interpreter
     *
     * @param interpretationMgr
     * @return
     */
    private static boolean isListeningToInterpreter(@Nullable InterpretationMgr interpretationMgr) {
        // Listening needs an active session, not being an interpreter, and my audio on VoIP.
        return interpretationMgr!= null
                && interpretationMgr.isInterpretationEnabled()
                && interpretationMgr.isInterpretationStarted()
                && !interpretationMgr.isInterpreter()
                && isAudioTypeVoIP();
    }


    /**
     * A pending ChatSessionCache counts as not VoIP, even when my audio type is 0.
     */
    public static boolean isAudioTypeVoIP() {
        ChatSessionCache chatMgr = ChatSessionCache.getInstance();
        if (chatMgr.isInPendingState()) {
            return false;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (audioStatus == null) {
            return false;
        }
        return 0L == audioStatus.getAudiotype();
    }


    /**
     * Uses the same mute-by-self flag rollback as muteAudioBySelf. With no conf context the audio
     * is not stopped at all.
     */
    public static void stopAudioSession(AudioSessionMgr audioSessionMgr)  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        long beMutedOption = confContext.getConfOption();
        // restore the previous flag if stopping the audio fails
        audioSessionMgr.setMutebySelfFlag(true);
        if (!audioSessionMgr.stopAudio()) {
            audioSessionMgr.setMutebySelfFlag(confContext.getOldMuteMyselfFlag(beMutedOption));
        }
    }

    /**
     * check network connection, show an alert if disconnected
     *
     * @param fragment
     * @return
     */
    public static boolean checkNetworkConnected(@NonNull Fragment fragment) {
        // With no data network it returns false. The alert appears only when the fragment has a
        // fragment manager, but the result is false either way.
        boolean isNetworkConnected = ZmNetworkUtils.hasDataNetwork(VideoBoxApplication.getInstance() );
        if (!isNetworkConnected) {
            FragmentManager fm = fragment.getFragmentManager();
            if (fm != null) {
                SimpleMessageDialog.newInstance(R.string.zm_alert_network_disconnected).show(fm,
                        SimpleMessageDialog.class.getName());
            }
            return false;
        }
        return true;
    }

    /**
     * Puts the item into exactly one bucket keyed by the StatusPListItem name, creating the list
     * on first use. The priority order is master host, pure computer-audio sharing, interpreter,
     * co-host or moderator, raised hand, and myself.
     */
    private static void classifyParticipant(@NonNull ParticipantItem participantItem,
            @NonNull CmmUser user,
            @NonNull HashMap<String, List<ParticipantItem>> participantItemsMap,
            @Nullable CmmConfStatus cmmConfStatus) {
        // The first matching rule wins, so a host who also raised a hand is listed only under
        // Host.
        if (isMasterConfHost(participantItem.nodeId)) {
            List<ParticipantItem> hostItems = participantItemsMap.get(PListView.StatusPListItem.Host.name());
            if (hostItems == null) {
                hostItems = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.Host.name(), hostItems);
            }
            hostItems.add(participantItem);
            return;
        }
        if (user.isSharingPureComputerAudio()) {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.ComputerAudio.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.ComputerAudio.name(), itemList);
            }
            itemList.add(participantItem);
            return;
        }
        if (user.isInterpreter()) {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.Interpreter.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.Interpreter.name(), itemList);
            }
            itemList.add(participantItem);
            return;
        }
        if (isCoHostOrModerator(participantItem.nodeId)) {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.Cohost.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.Cohost.name(), itemList);
            }
            itemList.add(participantItem);
            return;
        }
        boolean isRaiseHand = user.getRaiseHandState();
        if (isRaiseHand) {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.RaisedHands.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.RaisedHands.name(), itemList);
            }
            itemList.add(participantItem);
            return;
        }
        if (cmmConfStatus != null && cmmConfStatus.isMyself(participantItem.nodeId)) {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.MySelf.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.MySelf.name(), itemList);
            }
            itemList.add(participantItem);
            return;
        }
        // Everyone left goes to Others when the audio status is missing, the type is 2 or the user
        // is muted, and to UnmuteAudio otherwise.
        ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
        if (audioStatus == null
                || audioStatus.getAudiotype() == 2L
                || audioStatus.getIsMuted()) {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.Others.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.Others.name(), itemList);
            }
            itemList.add(participantItem);
        } else {
            List<ParticipantItem> itemList = participantItemsMap.get(PListView.StatusPListItem.UnmuteAudio.name());
            if (itemList == null) {
                itemList = new ArrayList<ParticipantItem>();
                participantItemsMap.put(PListView.StatusPListItem.UnmuteAudio.name(), itemList);
            }
            itemList.add(participantItem);
        }
    }

    /**
     * Looks up the user by node id when the item holds none.
     */
    public static int getParticipantStatusIndex(@NonNull ParticipantItem participantItem) {
        CmmUser user = participantItem.user;
        if (user == null) {
            user = ConfMgr.getInstance().getUserById(participantItem.nodeId);
        }
        return getParticipantStatusOrdinal(participantItem, user);
    }

    /**
     * Checks myself first and then the master host, which need only the node id.
     */
    public static int getParticipantStatusOrdinal(@NonNull ParticipantItem participantItem,
            @Nullable CmmUser user) {
        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        if (cmmConfStatus != null && cmmConfStatus.isMyself(participantItem.nodeId)) {
            return PListView.StatusPListItem.MySelf.ordinal();
        }
        if (isMasterConfHost(participantItem.nodeId)) {
            return PListView.StatusPListItem.Host.ordinal();
        }
        // For a known user the order is computer audio, raised hand, co-host or moderator,
        // interpreter, then unmuted audio. A null user skips all of these and gets Others.
        if (user != null) {
            if (user.isSharingPureComputerAudio()) {
                return PListView.StatusPListItem.ComputerAudio.ordinal();
            }
            boolean isRaiseHand = user.getRaiseHandState();
            if (isRaiseHand) {
                return PListView.StatusPListItem.RaisedHands.ordinal();
            }
            if (isCoHostOrModerator(participantItem.nodeId)) {
                return PListView.StatusPListItem.Cohost.ordinal();
            }
            if (user.isInterpreter()) {
                return PListView.StatusPListItem.Interpreter.ordinal();
            }
            ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
            if (audioStatus != null
                    && audioStatus.getAudiotype() != 2L
                    && !audioStatus.getIsMuted()) {
                return PListView.StatusPListItem.UnmuteAudio.ordinal();
            }
        }
        return PListView.StatusPListItem.Others.ordinal();
    }

    /**
     * Walks the buckets in StatusPListItem declaration order and adds them to allItemList while
     * they fit in the page size from PerformanceUtils. The section that crosses the limit is
     * split, and every later section goes wholly to offscreenItems. Example with page size 50: 1
     * host and 3 co-hosts fill 4, then 60 others add 46 on screen and 14 off screen.
     */
    public static void classifyAll(@NonNull HashMap<String, List<ParticipantItem>> participantItemsMap,
            @NonNull List<ParticipantItem> allItemList,
            @NonNull List<ParticipantItem> offscreenItems) {
        boolean isNeedPaging = false;
        PListView.StatusPListItem[] statusItems = PListView.StatusPListItem.values();
        for (PListView.StatusPListItem statusItem : statusItems) {
            List<ParticipantItem> items = participantItemsMap.get(statusItem.name());
            // Missing and empty buckets are skipped and never start paging.
            if (items == null || items.isEmpty() ) {
                continue;
            }
            if (isNeedPaging) {
                offscreenItems.addAll(items);
            } else {
                // Uses strictly greater, so a section that fills the page exactly stays fully on
                // screen and does not start paging.
                if (items.size() + allItemList.size() > PerformanceUtils.getPlistPageSize()) {
                    isNeedPaging = true;
                }
                if (isNeedPaging) {
                    int onscreenSize = Math.max(0, PerformanceUtils.getPlistPageSize() - allItemList.size());
                    // onscreenSize is zero when allItemList already filled the page on entry; then
                    // the whole section goes offscreen.
                    if (onscreenSize > 0) {
                        allItemList.addAll(items.subList(0, onscreenSize));
                    }
                    // Skipped when the whole section fit in the remaining space.
                    if (onscreenSize < items.size()) {
                        offscreenItems.addAll(items.subList(onscreenSize, items.size()));
                    }
                } else {
                    allItemList.addAll(items);
                }
            }
        }
    }


    /**
     * Needs a context, screen sharing not disabled by the meeting, and the share button not
     * disabled in the params.
     */
    private static boolean isScreenShareEnabled(@NonNull ConfParams confParams) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        if (confContext.isScreenShareDisabled()) {
            return false;
        }
        if (confParams.isShareButtonDisabled()) {
            return false;
        }
        return true;
    }

    /**
     * Only a DefaultVideoScene can report fullscreen; any other active scene counts as not
     * fullscreen.
     */
    public static boolean isVideoFullscreenMode(@Nullable VideoLayoutUtils videoLayout) {
        if (videoLayout == null) {
            return false;
        }
        BaseVideoScene viewHelper = videoLayout.getActiveScene();
        if (!(viewHelper instanceof DefaultVideoScene)) {
            return false;
        }
        return ((DefaultVideoScene) viewHelper).isFullscreenMode();
    }

    /**
     * Each return-to helper launches the conference activity with its own intent wrapper and then
     * records the return with the security tracker.
     */
    public static void returnToConf(@NonNull Context context)  {
        ZMLog.i(LOG_TAG, "returnToConf, context=%s", context.toString());
        PreMeetingUtils.launchConfActivity(context, new ZMReturnToConfIntentWrapper());
        // track security event.
        ConfSecurityTracker.trackReturnToConf();
    }

    public static void returnToPList(@NonNull Context context)  {
        ZMLog.i(LOG_TAG, "returnToPList, context=%s", context.toString());
        PreMeetingUtils.launchConfActivity(context, new ZMReturnToPlistConfIntentWrapper());
        // track security event.
        ConfSecurityTracker.trackReturnToConf();
    }

    private static void returnToConfShare(@NonNull Context context,
            @NonNull String shareUnitId)  {
        ZMLog.i(LOG_TAG, "returnToConf, context=%s", context.toString());
        PreMeetingUtils.launchConfActivity(context, new ZMReturnToConfShareIntentWrapper(shareUnitId));
        // track security event.
        ConfSecurityTracker.trackReturnToConf();
    }

    private static void returnToConfLocalFile(@NonNull Context context,
            @NonNull Uri localFile,
            boolean isInternalFile)  {
        ZMLog.i(LOG_TAG, "returnToConf, context=%s", context.toString());
        PreMeetingUtils.launchConfActivity(context, new ZMReturnToShareLocalFileIntentWrapper(localFile, isInternalFile));
        // track security event.
        ConfSecurityTracker.trackReturnToConf();
    }

    /**
     * Starts IntegrationActivity with its integration action through ActivityStartHelper.
     */
    private static void openIntegrationActivity(Context context) {
        Intent intent = new Intent(context, IntegrationActivity.class);
        intent.setAction(IntegrationActivity.ACTION_INTEGRATION);
        ActivityStartHelper.startActivity(context, intent);
    }


    /**
     * The class name comes from a string resource. If Class.forName throws, the error is logged
     * and ConfActivityNormal is used, so the result is never null.
     */
    @NonNull
    public static Class<?> getConfActivityClass(@NonNull Context context) {
        CredentialProvider.trace("getConfActivityImplClass");
        Class<?> cls = null;
        String confActivityClassName = context.getString(R.string.zm_config_conf_activity);
        try {
            cls = Class.forName(confActivityClassName);
        } catch (Exception e) {
            ZMLog.e(LOG_TAG, e, null);
        }
        if (cls == null) {
            cls = ConfActivityNormal.class;
        }
        return cls;
    }


    private static boolean isBOControllerInMeeting() {
        if (!(BOUtil.isInBOMeeting()
                || (BOUtil.isInBOController() && BOUtil.getBOControlStatus() == 2))) {
            return false;
        }
        if (!BOUtil.isInBOController() ) {
            return false;
        }
        return true;
    }

    @NonNull
    public static String getMeetingTopicOrDefault() {
        String meetingTopic = ConfMgr.getInstance().getMeetingTopic();
        if (!ZmStringUtils.isEmptyOrNull(meetingTopic)) {
            return meetingTopic;
        }
        CmmUser cmmUser = ConfMgr.getInstance().getMyself();
        if (cmmUser == null) {
            return "";
        }
        String name = String.format(
                VideoBoxApplication.getNonNullInstance().getString(R.string.zm_mi_meeting_topic_name_105983),
                cmmUser.getScreenName());
        return ZmStringUtils.safeString(name);
    }

    @NonNull
    private static String getMeetingNumberText() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            return "";
        }
        return ZmStringUtils.safeString(ZmStringUtils.formatConfNumber(meetingItem.getMeetingNumber()));
    }

    /**
     * Empty inside a breakout meeting and without a context.
     */
    @NonNull
    private static String getRawMeetingPassword() {
        if (BOUtil.isInBOMeeting()) {
            return "";
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        return ZmStringUtils.safeString(confContext.getRawMeetingPassword());
    }

    @NonNull
    private static String getJoinMeetingUrl() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            return "";
        }
        return ZmStringUtils.safeString(meetingItem.getJoinMeetingUrlForInvite());
    }

    @NonNull
    private static String getAttendeeIdText() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return "";
        }
        return String.valueOf(myself.getAttendeeID());
    }

    /**
     * Nothing is shown unless the invite link was copied.
     */
    public static void copyInviteLinkAndShowTip(@Nullable ZMActivity activity,
            boolean clickBtn, boolean isLaunchAction) {
        if (activity == null) {
            return;
        }
        if (!InviteLinkHelper.copyInviteLink(activity)) {
            return;
        }
        final String tipText = activity.getString(R.string.zm_lbl_turn_on_auto_copy_invite_link_topic_155922);
        // A launch action shows a toast at once instead of the deferred tip.
        if (isLaunchAction) {
            ZMToast.show(activity, tipText, 1);
            return;
        }
        // The tip is queued on the activity's event task manager under the sink name and runs
        // later against the current UI element. It also announces the text when spoken feedback is
        // on.
        activity.getNonNullEventTaskManagerOrThrowException()
                .pushLater("sinkCopyInviteLinkAndShowTip", new EventAction("sinkCopyInviteLinkAndShowTip") {
            @Override
            public void run(@NonNull IUIElement target) {
                ZMLog.i(LOG_TAG, "copyInviteLinkAndShowTip");
                if (target instanceof ZMActivity) {
                    ZMActivity zmActivity = (ZMActivity) target;
                    ConfTipView.show(zmActivity.getSupportFragmentManager(), tipText, 4000L, clickBtn);
                    if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(zmActivity)) {
                        ZmAccessibilityUtils.announceForAccessibilityCompat(zmActivity.getWindow().getDecorView(),
                                R.string.zm_lbl_turn_on_auto_copy_invite_link_topic_155922);
                    }
                } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    // A target that is not a ZMActivity is raised as an exception outside SDK mode
                    // or with full logging on. In SDK mode without full logging the event is
                    // dropped.
                    throw new NullPointerException("ZmMeetingUtils copyInviteLinkAndShowTip");
                }
            }
        });
    }

    /**
     * Same deferred pattern as copyInviteLinkAndShowTip, with the practice-session text and the
     * shared tip duration, and no copy step.
     */
    public static void showBroadcastingTip(@Nullable ZMActivity activity,
            boolean clickBtn) {
        if (activity == null) {
            return;
        }
        final String tipText = activity.getString(R.string.zm_webinar_practice_has_started_txt_244724);
        activity.getNonNullEventTaskManagerOrThrowException()
                .pushLater("sinkShowBroadcastingTip", new EventAction("sinkShowBroadcastingTip") {
            @Override
            public void run(@NonNull IUIElement target) {
                ZMLog.i(LOG_TAG, "showBroadcastingTip");
                if (target instanceof ZMActivity) {
                    ZMActivity zmActivity = (ZMActivity) target;
                    ConfTipView.show(zmActivity.getSupportFragmentManager(), tipText, CommonConstants.TIP_DURATION, clickBtn);
                    if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(zmActivity)) {
                        ZmAccessibilityUtils.announceForAccessibilityCompat(zmActivity.getWindow().getDecorView(),
                                R.string.zm_webinar_practice_has_started_txt_244724);
                    }
                } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    throw new NullPointerException("ZmMeetingUtils showBroadcastingTip");
                }
            }
        });
    }

    /**
     * Limits the meeting number text to 4/9 of the display width in portrait and 5/8 otherwise.
     * Example: a 1080 px portrait display gives 480, and a 2340 px landscape display gives 1462.
     * The view must contain txtMeetingNumber.
     */
    public static void adjustMeetingNumberWidth(@NonNull ZMActivity zmActivity, @Nullable View view) {
        if (view == null) {
            return;
        }
        int orientation = zmActivity.getResources().getConfiguration().orientation;
        TextView textView = view.findViewById(R.id.txtMeetingNumber);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            textView.setMaxWidth(ZmUIUtils.getDisplayWidth(zmActivity) * 4 / 9);
        } else {
            textView.setMaxWidth(ZmUIUtils.getDisplayWidth(zmActivity) * 5 / 8);
        }
    }

    /**
     * Fills the meeting-info header: the title text, encryption icon, drop-down arrow, click
     * handler, and an accessibility description built from all of them. It returns early for a
     * missing activity, view or context.
     */
    public static void updateMeetingInfoView(@Nullable ZMActivity zmActivity,
            @Nullable View infoView, @Nullable ConfParams confParams,
            boolean enableConfIDClickAction, boolean atLeastOnCallForUnencryptedData) {
        if (zmActivity == null || infoView == null) {
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        TextView meetingNumber = infoView.findViewById(R.id.txtMeetingNumber);
        ImageView encryption = infoView.findViewById(R.id.encryption);
        ImageView dropDown = infoView.findViewById(R.id.dropDown);
        // When the params disable the meeting-id text, all three views are hidden and nothing else
        // changes, including the click listener.
        if (confParams != null && confParams.isMeetingIdTextDisabled()) {
            meetingNumber.setVisibility(View.GONE);
            encryption.setVisibility(View.GONE);
            dropDown.setVisibility(View.GONE);
            return;
        }
        meetingNumber.setVisibility(View.VISIBLE);
        // End-to-end meetings use a 14 sp fixed title. Breakout meetings show my breakout room
        // name at 16 sp.
        if (confContext.isE2EEncMeeting()) {
            meetingNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            meetingNumber.setText(R.string.zm_e2e_meeting_title_171869);
        } else if (!BOUtil.isInBOMeeting()) {
            meetingNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            String meetingIdText = "";
            // Ordinary meetings use 16 sp and choose, in order, the SDK custom meeting id, a
            // meeting-info label on non-touch tablets or TVs and AR headsets, or the app name.
            if (VideoBoxApplication.isSDKMode() && ConfUiState.getInstance().getConfParams() != null) {
                meetingIdText = ConfUiState.getInstance().getConfParams().getCustomMeetingId();
            }
            if (!ZmStringUtils.isEmptyOrNull(meetingIdText)) {
                meetingNumber.setText(meetingIdText);
            } else if ((!ZmDeviceUtils.isTouchScreenSupported(zmActivity) && ZmDeviceUtils.isTabletOrTV(zmActivity)) || ZmDeviceWhitelistUtils.isARHeadset()) {
                meetingNumber.setText(R.string.zm_title_meeting_info_211508);
            } else {
                meetingNumber.setText(R.string.zm_app_name);
            }
        } else {
            meetingNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            String boMeetingName = BOUtil.getMyBOMeetingName(2);
            meetingNumber.setText(boMeetingName);
        }

        // The description starts with the title set above. When clickable it adds labels for
        // meeting info and details, and the encryption text is added later.
        StringBuilder contentDescription = new StringBuilder();
        contentDescription.append(meetingNumber.getText()).append(", ");
        if (enableConfIDClickAction) {
            contentDescription.append(zmActivity.getString(R.string.zm_lbl_meeting_info)).append(", ");
            contentDescription.append(zmActivity.getString(R.string.zm_sip_sms_session_member_item_detail_desc_137657)).append(", ");
        }

        int dropDownRes;
        int ecbRes;
        int gcmRes;
        int e2eRes;
        // A false atLeastOnCallForUnencryptedData selects the on-dark icon variants; true selects
        // the plain ones.
        if (!atLeastOnCallForUnencryptedData) {
            dropDownRes = R.drawable.ic_drop_down_on_dark;
            ecbRes = R.drawable.ic_encryption_ecb_on_dark;
            gcmRes = R.drawable.ic_encryption_gcm_on_dark;
            e2eRes = R.drawable.ic_encryption_e2e_on_dark;
        } else {
            dropDownRes = R.drawable.ic_drop_down;
            ecbRes = R.drawable.ic_encryption_ecb;
            gcmRes = R.drawable.ic_encryption_gcm;
            e2eRes = R.drawable.ic_encryption_e2e;
        }
        // Before Android N, the ECB and GCM icons are replaced by icon_ecb and icon_gcm whatever
        // the variant. The E2E icon is not replaced.
        if (!ZmOsUtils.isAtLeastN()) {
            ecbRes = R.drawable.icon_ecb;
            gcmRes = R.drawable.icon_gcm;
        }
        // Without a click action, the drop-down slot keeps its space but shows a transparent
        // drawable.
        Drawable dropDownDrawable = zmActivity.getDrawable(enableConfIDClickAction ? dropDownRes : R.drawable.zm_transparent);
        if (dropDownDrawable != null) {
            dropDownDrawable.setBounds(0, 0, dropDownDrawable.getMinimumWidth(), dropDownDrawable.getMinimumHeight());
        }
        //encryption
        Drawable encryptionDrawable;
        // End-to-end meetings take the E2E icon and text and skip the algorithm check.
        boolean e2eMeeting = ConfMgr.getInstance().getConfContext() != null ?
                ConfMgr.getInstance().getConfContext().isE2EEncMeeting() : false;
        if (e2eMeeting) {
            encryptionDrawable = zmActivity.getDrawable(e2eRes);
            contentDescription.append(zmActivity.getString(R.string.zm_e2e_meeting_encryption_msg_171869));
        } else {
            // Algorithm 1 shows the ECB icon. Any value other than 1 or 2 shows a transparent icon
            // and adds no encryption text.
            int confEncType = confContext.getConfEncryptionAlg();
            if (confEncType == 1) {
                encryptionDrawable = zmActivity.getDrawable(ecbRes);
                contentDescription.append(zmActivity.getString(R.string.zm_lbl_encryption_ecb_155209));
            } else if (confEncType == 2) {
                // show the unencrypted icon when there is unencrypted data
                boolean hasUnencVideo = ConfMgr.getInstance().getConfContext() != null ?
                        ConfMgr.getInstance().hasUnencryptedData() : false;
                // Algorithm 2 shows GCM, or the unencrypted icon while unencrypted data exists.
                // The GCM text is added in both cases.
                encryptionDrawable = zmActivity.getDrawable(hasUnencVideo ? R.drawable.ic_unencrypted : gcmRes);
                contentDescription.append(zmActivity.getString(R.string.zm_lbl_encryption_gcm_155209));
            } else {
                encryptionDrawable = zmActivity.getDrawable(R.drawable.zm_transparent);
            }
        }
        if (encryptionDrawable != null) {
            encryptionDrawable.setBounds(0, 0, encryptionDrawable.getMinimumWidth(),
                    encryptionDrawable.getMinimumHeight());
        }
        encryption.setVisibility(View.VISIBLE);
        encryption.setBackground(encryptionDrawable);
        dropDown.setVisibility(View.VISIBLE);
        dropDown.setBackground(dropDownDrawable);

        // With a click action, the whole header opens MeetingInfoPopup.
        if (enableConfIDClickAction) {
            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeetingInfoPopup.show(zmActivity.getSupportFragmentManager());
                }
            });
        } else {
            // Without a click action, the encryption icon set above is hidden again.
            encryption.setVisibility(View.GONE);
        }

        infoView.setContentDescription(contentDescription.toString());
    }

    /**
     * Announces only when spoken feedback is on. A null anchor, name or context skips it.
     */
    public static void announceCountryCodeSelected(@Nullable View anchor,
            @Nullable String countryName) {
        if (anchor == null || countryName == null) {
            return;
        }
        Context context = anchor.getContext();
        if (context == null) {
            return;
        }
        if (!ZmAccessibilityUtils.isSpokenFeedbackEnabled(context)) {
            return;
        }
        ZmAccessibilityUtils.announceForAccessibilityCompat(anchor, context.getString(
                R.string.zm_accessibility_region_country_code_selected_46328, countryName));
    }

    /**
     * open chat with a bundle holding [sender, receiver]
     *
     * @param activity
     * @param bundle
     */
    public static void openChatFromBundle(Activity activity, Bundle bundle) {
        // The activity must be a ZMActivity, because it is cast when the chat is opened.
        if (activity == null) return;
        boolean isWebinar = false;
        if (ConfMgr.getInstance().isConfConnected()) {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null && confContext.isWebinar()) {
                isWebinar = true;
            }
        }
        long session = 0;
        if (bundle != null) {
            long sender = bundle.getLong("sender");
            long receiver = bundle.getLong("receiver");
            // Opens the sender's session when the meeting is a webinar or the receiver is
            // non-zero, and session 0 otherwise. Example: a non-webinar with sender 16 and
            // receiver 0 gives 0. Missing keys read as 0, and a null bundle keeps 0.
            session = (isWebinar || receiver != 0) ? sender : 0;
        }

        ConfChatFragment.show((ZMActivity) activity,
                1002, session);
    }

    private static boolean isRecordDisabledByInfoBarrier() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj != null) {
            return confStatusObj.isRecordDisabledByInfoBarrier();
        }
        return false;
    }

    /**
     * With a context, the URL is rebuilt by the context using the localized passcode label and
     * originJoinUrl is not used. originJoinUrl is returned only when there is no context.
     */
    public static String getJoinUrlForInviteCopy(String originJoinUrl) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            Context nonNullContext = VideoBoxApplication.getNonNullInstance();
            String lblPasscodeString = nonNullContext.getString(R.string.zm_lbl_passcode_171920);
            return confContext.getJoinMeetingUrlForInviteCopy(lblPasscodeString);
        }
        return originJoinUrl;
    }

    private static void saveCountryCode(String countryId) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        ZMLog.i(LOG_TAG, "saveCountryCodeToLocal: country: " + countryId);
        confContext.saveCountryCodeToLocal(countryId);
    }

    /**
     * Returns "" without a context. Otherwise it returns whatever the context has saved, which may
     * be null.
     */
    @Nullable
    private static String getSavedCountryCode() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        String savedCountryId = confContext.getSavedCountryCode();
        ZMLog.i(LOG_TAG, "getSavedCountryCode: savedCountryId: " + savedCountryId);
        return savedCountryId;
    }

    /**
     * send a single request when user toggle a video aspect mode
     *
     * @param nodeId
     * @param aspectMode
     */
    public static void setVideoAspectMode(long nodeId, int aspectMode) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) return;
        videoSessionMgr.setAspectMode(nodeId, aspectMode);
    }

    /**
     * Only webinars can have one. It needs both the feature on and the status reporting a practice
     * session.
     */
    public static boolean isPracticeSessionActive() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        if (!confContext.isWebinar()) {
            return false;
        }
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return false;
        }
        return confContext.isPracticeSessionFeatureOn() && confStatusObj.isInPracticeSession();
    }

    /**
     * Needs an active share manager, annotation not turned off, a running share, and annotation
     * support from the sender queried with id 0.
     */
    public static boolean isAnnotationAvailable()  {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        return shareSessionMgr != null
                && !confContext.isAnnoationOff()
                && ShareUtils.isShareRunning()
                && shareSessionMgr.senderSupportAnnotation(0L);
    }

    /**
     * A host manages anyone. A co-host manages anyone who is neither host nor co-host. Both checks
     * run before the status lookup, so they work without a status object.
     */
    public static boolean canManageUser(@NonNull CmmUser myself, @NonNull CmmUser user) {
        if (myself.isHost()) {
            return true;
        }

        if (myself.isCoHost() && !user.isHostCoHost()) {
            return true;
        }
        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        if (cmmConfStatus == null) {
            return false;
        }

        // The master host by conf status manages anyone, even without the isHost flag.
        if (cmmConfStatus.isMasterConfHost(myself.getNodeId())) {
            return true;
        }

        // A breakout moderator manages users who are neither moderators nor the master host.
        // Everything else is false.
        if (myself.isBOModerator() && !user.isBOModerator()
                && !cmmConfStatus.isMasterConfHost(user.getNodeId())) {
            return true;
        }

        return false;
    }

    /**
     * 0 never matches.
     */
    public static boolean containsUserId(long userId, @NonNull List<Long> userIds) {
        if (userId == 0) {
            return false;
        }
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();

        for (long id : userIds) {
            // Each id matches directly, or when the conf status says the two node ids in conf 1
            // belong to the same user.
            if (id == userId
                    || (status != null && status.isSameUser(1, id, 1, userId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * These node-id helpers return 0 when the list or user is missing; 0 is also the id that
     * containsUserId and isCoHostOrModerator reject.
     */
    private static long getHostNodeId() {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (userList == null) {
            return 0;
        }
        CmmUser host = userList.getHostUser();
        if (host == null) {
            return 0;
        }
        return host.getNodeId();
    }

    public static long getMyselfNodeId() {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (userList == null) {
            return 0;
        }
        CmmUser myself = userList.getMyself();
        if (myself == null) {
            return 0;
        }
        return myself.getNodeId();
    }

    private static long getNodeIdByGuid(@Nullable String guid) {
        if (ZmStringUtils.isEmptyOrNull(guid)) {
            return 0;
        }
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        if (userList == null) {
            return 0;
        }
        CmmUser user = userList.getUserByGuid(guid);
        if (user == null) {
            return 0;
        }
        return user.getNodeId();
    }

    /**
     * Places the view above a visible toolbar. The toolbar must exist in the activity.
     */
    public static void adjustViewBottomMargin(@NonNull ConfActivity confActivity, @NonNull View view) {
        ConfToolbar confToolbar = confActivity.findViewById(R.id.confToolbar);
        // A gone toolbar leaves the margin unchanged.
        if (confToolbar.getVisibility() == View.GONE) {
            return;
        }
        // The cast requires the view's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // The bottom margin is the toolbar height plus zm_margin_large. Example: a 120 px toolbar
        // and a 24 px margin give 144. Before layout the height reads 0.
        int toolbarHeight = confToolbar.getHeight();
        int margin = confActivity.getResources().getDimensionPixelSize(R.dimen.zm_margin_large);
        params.bottomMargin = toolbarHeight + margin;
        view.setLayoutParams(params);
    }

    /**
     * Parses the invitation bytes extra as a proto. Any exception while reading or parsing is
     * logged and gives null.
     */
    @Nullable
    public static PTAppProtos.InvitationItem getInvitationItemFromIntent(@Nullable Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            byte[] data = intent.getByteArrayExtra("invitation");
            return PTAppProtos.InvitationItem.parseFrom(data);
        } catch (Exception e) {
            ZMLog.w(LOG_TAG, "getInvitationItemFromIntent: Exception " + e);
        }
        return null;
    }

    /**
     * Lowercases with Locale.US so extensions match whatever their case or the device locale.
     * Example: REPORT.PDF matches.
     */
    private static boolean isSupportedPreviewFile(@NonNull String path) {
        path = path.toLowerCase(Locale.US);
        return (path.endsWith(".pdf")
                || path.endsWith(".gif")
                || path.endsWith(".bmp")
                || path.endsWith(".jpg")
                || path.endsWith(".png")
                || path.endsWith(".jpeg"));
    }

    /**
     * Works only in the PT app and only for a readable path; otherwise it logs and does nothing.
     */
    public static void shareIMFile(@Nullable ZMActivity activity, @Nullable Uri localFile) {
        if (localFile == null || activity == null) {
            return;
        }
        VideoBoxApplication zmApplication = VideoBoxApplication.getNonNullInstance();
        if (!zmApplication.isPTApp()) {
            return;
        }
        if (!ZmFileUtils.isReadablePath(localFile.getPath())) {
            ZMLog.e(LOG_TAG, "shareIMFile failed, localFile = " + localFile);
            return;
        }

        ZMLog.i(LOG_TAG, "shareIMFile: localFile:" + localFile);

        // With an active call in a running conference process, the file is sent to the conference.
        // It is read-only when both chat option reads return 2.
        if (PTApp.getInstance().hasActiveCall()
                && VideoBoxApplication.getNonNullInstance().isConfProcessRunning()) {
            // has active content, return active content
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            boolean readOnly = (zoomMessenger != null && zoomMessenger.imChatGetOption() == 2 && zoomMessenger.accountChatGetOption() == 2);
            returnToConfLocalFile(activity, localFile, readOnly);
        } else {
            // start active content
            StartMeetingConfirmDialog.show(activity, new StartMeetingConfirmDialog.Callback() {
                @Override
                public void onConfirm() {
                    MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
                    boolean isAlwaysMobileVideoOn = false;
                    boolean isPMI = false;
                    if (meetingHelper != null) {
                        isAlwaysMobileVideoOn = meetingHelper.alwaysMobileVideoOn();
                        isPMI = meetingHelper.usePMIByDefault();
                    }

                    // Without an active call, the user first confirms. A meeting then starts with
                    // the file attached, in mode 3 when mobile video is always on and mode 4
                    // otherwise.
                    ZMStartGroupCall startGroupCall = new ZMStartGroupCall(null,
                            isAlwaysMobileVideoOn ? 3 : 4,
                            localFile);
                    int ret = startGroupCall.startConfrence(activity);

                    ZMLog.i(LOG_TAG, "logStartMeeting: videoOn=%b, usePMI=%b, ret=%d",
                            isAlwaysMobileVideoOn, isPMI, ret);

                    // A non-zero return means the start failed, and the failure dialog shows that
                    // code.
                    if (ret != 0) {
                        ZMLog.e(LOG_TAG, "logStartMeeting: videoOn=%b, usePMI=%b, start meeting failed!",
                                isAlwaysMobileVideoOn, isPMI);

                        IMView.StartMeetingFailedDialog.show(activity.getSupportFragmentManager(),
                                IMView.StartMeetingFailedDialog.class.getName(), ret);
                    }
                }
            });
        }
    }

    private static boolean isNoVideoMeetingUIEnabled() {
        if (!ConfMgr.getInstance().isNoVideoMeeting()){
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.isNoVideoMeetingUIEnable();
    }

    /**
     * False when no status object exists.
     */
    public static boolean isMasterConfHost(long userNodeId) {
        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        if (cmmConfStatus == null) {
            return false;
        }
        return cmmConfStatus.isMasterConfHost(userNodeId);
    }

    /**
     * check if is co-host or moderator
     * @param userNodeId
     * @return return false if userNodeId is master host
     */
    public static boolean isCoHostOrModerator(long userNodeId) {
        CmmConfStatus cmmConfStatus = ConfMgr.getInstance().getConfStatusObj();
        // A node id of 0, a missing status object, or a missing user gives false.
        if (cmmConfStatus == null || userNodeId == 0) {
            return false;
        }
        if (cmmConfStatus.isMasterConfHost(userNodeId)) {
            // if is host, return false
            return false;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userNodeId);
        if(user == null) {
            return false;
        }
        return user.isCoHost() || user.isBOModerator();
    }

    public static boolean isShareMyPronounsEnabled() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        return confContext.isShareMyPronounsEnabled();
    }

    @NonNull
    private static String getMyPronouns() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return "";
        }
        return confContext.getMyPronouns();
    }

    /**
     * start an instant meeting with specified options
     *
     * @param activity
     * @param startWithVideoOn
     * @param startWithPMI
     */
    public static void startMeetingWithOptions(@Nullable FragmentActivity activity, boolean startWithVideoOn, boolean startWithPMI) {
        // The chosen options are saved to MeetingHelper before the start, so they persist even
        // when the start fails.
        if (activity == null) return;

        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        if (meetingHelper != null) {
            meetingHelper.setAlwaysMobileVideoOn(startWithVideoOn);
            meetingHelper.setAlwaysUsePMI(startWithPMI);
        }

        // Mode 3 starts with video and 4 without. Success (0) is tracked, and any other code shows
        // the failure dialog.
        ZMStartGroupCall startGroupCall = new ZMStartGroupCall(null,
                startWithVideoOn ? 3 : 4,
                null);
        int ret = startGroupCall.startConfrence(activity);

        ZMLog.i(LOG_TAG, "logStartMeeting: videoOn=%b, usePMI=%b, ret=%d",
                startWithVideoOn, startWithPMI, ret);

        if (ret != 0) {
            ZMLog.e(LOG_TAG, "logStartMeeting: videoOn=%b, usePMI=%b, start meeting failed!",
                    startWithVideoOn, startWithPMI);

            IMView.StartMeetingFailedDialog.show(activity.getSupportFragmentManager(),
                    IMView.StartMeetingFailedDialog.class.getName(), ret);
        } else {
            ConfSecurityTracker.trackStartMeeting(startWithVideoOn, startWithPMI);
        }
    }

    /**
     * whitelist related methods
     */
    public static void fillAttentionModeWhitelist() {
        // Runs only in video attention mode and only for the host or a co-host. The native call is
        // made with both ids 0.
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) return;

        if (!videoSessionMgr.isInVideoAttentionMode()) return;
        if (!isHostOrCoHost()) return;
        ZmNativeUIMgr.getInstance().fillAttentionModeWhitelist(0L, 0L);
    }


    /**
     * True when at least two of the four archive kinds (video, audio, chat, closed caption) are
     * on. One kind alone, or none, gives false.
     */
    private static boolean isArchiveEnabledForAny(@NonNull CmmConfStatus confStatusObj, long archivingOption) {
        boolean isVideoArchive = confStatusObj.isVideoArchiveEnabled(archivingOption);
        boolean isAudioArchive = confStatusObj.isAudioArchiveEnabled(archivingOption);
        boolean isChatArchive = confStatusObj.isChatArchiveEnabled(archivingOption);
        boolean isCloseCaptionArchive = confStatusObj.isCloseCaptionArchiveEnabled(archivingOption);
        return (isVideoArchive && isAudioArchive)
                || (isVideoArchive && isChatArchive)
                || (isVideoArchive && isCloseCaptionArchive)
                || (isAudioArchive && isChatArchive)
                || (isAudioArchive && isCloseCaptionArchive)
                || (isChatArchive && isCloseCaptionArchive);
    }


    /**
     * Lists the enabled archive labels in the order video, audio, chat, closed caption. Private
     * chat archiving changes the chat label. Returns null when none is enabled.
     */
    @Nullable
    public static String getArchivingOptionText(@NonNull Context context, @NonNull CmmConfStatus confStatusObj, final long archivingOption) {
        ZMLog.d(LOG_TAG, "refreshArchive getArchivingOption==");
        boolean isVideoArchive = confStatusObj.isVideoArchiveEnabled(archivingOption);
        boolean isAudioArchive = confStatusObj.isAudioArchiveEnabled(archivingOption);
        boolean isChatArchive = confStatusObj.isChatArchiveEnabled(archivingOption);
        boolean isPrivateChatArchive = confStatusObj.isPrivateChatArchiveEnabled(archivingOption);
        boolean isCloseCaptionArchive = confStatusObj.isCloseCaptionArchiveEnabled(archivingOption);
        String video = context.getString(R.string.zm_archive_video_236360);
        String audio = context.getString(R.string.zm_archive_audio_236360);
        String closeCaption = context.getString(R.string.zm_archive_close_caption262229);
        String chat;
        if (isPrivateChatArchive) {
            chat = context.getString(R.string.zm_archive_private_chat_539980);
        } else {
            chat = context.getString(R.string.zm_archive_chat_236360);
        }

        List<String> options = new ArrayList<>();
        if (isVideoArchive) {
            options.add(video);
        }
        if (isAudioArchive) {
            options.add(audio);
        }
        if (isChatArchive) {
            options.add(chat);
        }
        if (isCloseCaptionArchive) {
            options.add(closeCaption);
        }

        if (options.isEmpty()) {
            return null;
        }

        // All labels but the last are joined with commas. Example: video, audio and chat give
        // "video,audio", and "chat" is passed separately.
        StringBuffer sb = new StringBuffer(options.get(0));
        for (int i = 1; i < options.size() - 1; i++) {
            sb.append(",").append(options.get(i));
        }

        // With two or more labels, the joined part and the last label fill the two-options
        // resource. A single label is returned alone.
        if (options.size() > 1) {
            String end = options.get(options.size() - 1);
            return context.getString(R.string.zm_archive_two_options_tip_236360, sb.toString(), end);
        }

        return sb.toString();
    }

    /**
     * Returns the prompt and notice string ids as a pair, with 0 for none. The first available
     * case wins, in this order: archiving, cloud recording, local recording, plain chat notice.
     */
    @NonNull
    public static int[] getChatLegalNoticeStrings() {
        int promptReason = 0, legalNoticeStr = 0;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            if (confContext.isArchiveOnMeetingChatLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_chat_archiving_260953;
                CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                if (confStatus != null) {
                    // In the archiving case the notice picks a variant by private-chat archiving.
                    // It stays 0 when there is no status object, while the prompt is still set.
                    long meetingArchiveOption = confStatus.getMeetingArchiveOptions();
                    legalNoticeStr = confStatus.isPrivateChatArchiveEnabled(meetingArchiveOption) ?
                            R.string.zm_legal_notice_chat_archiving_260953 :
                            R.string.zm_legal_notice_chat_archiving_271576;
                }
            } else if (confContext.isCMRRecordingOnMeetingChatLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_chat_recording_260953;
                legalNoticeStr = R.string.zm_legal_notice_chat_recording_260953;
            } else if (confContext.isLocalRecordingOnMeetingChatLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_chat_recording_260953;
                legalNoticeStr = R.string.zm_legal_notice_chat_local_recording_260939;
            } else if (confContext.isMeetingChatLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_chat_260953;
                legalNoticeStr = R.string.zm_legal_notice_chat_260953;
            }
        }

        return new int[]{promptReason, legalNoticeStr};
    }

    /**
     * Same pair of ids, checked in this order: cloud recording, local recording, share annotation.
     * Both are 0 when none applies.
     */
    @NonNull
    public static int[] getAnnotationLegalNoticeStrings() {
        int promptReason = 0, legalNoticeStr = 0;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            if (confContext.isCMRRecordingOnAnnotationLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_annotation_recording_260953;
                legalNoticeStr = R.string.zm_legal_notice_annotation_recording_260953;
            } else if (confContext.isLocalRecordingOnAnnotationLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_annotation_recording_260953;
                legalNoticeStr = R.string.zm_legal_notice_annotation_local_recording_260939;
            } else if (confContext.isShareAnnotationLegalNoticeAvailable()) {
                promptReason = R.string.zm_legal_notice_question_annotation_260953;
                legalNoticeStr = R.string.zm_legal_notice_annotation_260953;
            }
        }

        return new int[]{promptReason, legalNoticeStr};
    }

    /**
     * Live transcription counts as on only when the status value is 1.
     */
    public static boolean isLiveTranscriptionOn() {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return false;
        }
        return confStatus.getLiveTranscriptionStatus() == 1;
    }


    /**
     * Returns countConnected and userSum as a pair. userSum is non-zero only in slide play mode.
     */
    public static int[] getCallOutCounts(boolean isMeInSilentMode, boolean isInSlidePlayMode) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        boolean isRemoteControlExisting = confStatus != null && confStatus.isRemoteAdminExisting();
        boolean isAssistantControlExisting = confStatus != null && confStatus.isAssistantAdminExisting();

        int countConnected = 0;
        int userSum = 0;
        // In silent mode the count is the view-only users plus the ChatSessionCache users, with no
        // admin additions.
        if (isMeInSilentMode) {
            countConnected = ConfMgr.getInstance().getViewOnlyUserCount() + ChatSessionCache.getInstance().getUserCount();
        } else if (isInSlidePlayMode) {
            CmmUserList cmmUserList = ConfMgr.getInstance().getUserList();
            if (cmmUserList != null) {
                final int userCount = cmmUserList.getUserCount();
                for (int i = 0; i < userCount; ++i) {
                    CmmUser user = cmmUserList.getUserAt(i);
                    if (user != null) {
                        // In slide play mode each silent user adds to both values, and each user
                        // with auth status 3 adds to countConnected. Example: 2 silent users, 1
                        // with auth status 3, and a remote admin give {4, 2}.
                        if (user.inSilentMode()) {
                            userSum++;
                            countConnected++;
                        } else if (user.getUserAuthStatus() == 3) {
                            countConnected++;
                        }
                    }
                }
                if (isRemoteControlExisting) {
                    countConnected += 1;
                }
                if (isAssistantControlExisting) {
                    countConnected += 1;
                }
            }
        } else {
            if (canAdmitOthersWhenNoHost()) {
                countConnected = ChatSessionCache.getInstance().getUserCount();
            } else {
                countConnected = ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true);
            }
            if (isRemoteControlExisting) {
                countConnected += 1;
            }
            if (isAssistantControlExisting) {
                countConnected += 1;
            }
        }
        return new int[]{countConnected, userSum};
    }

    /**
     * Returns whether the meeting is a webinar, whether or not the tip was shown.
     */
    public static boolean showWebinarTip(@NonNull ZMActivity zmActivity,
            boolean autoClose, int tipStringId, int eventNumValue) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        boolean inWebinarMode = confContext != null && confContext.isWebinar();
        if (inWebinarMode && myself != null) {
            // The tip appears for users who are not view-only, or for view-only users allowed to
            // talk. eventNumValue goes where the other tips in this class pass a duration.
            if (myself.isViewOnlyUserCanTalk() || !myself.isViewOnlyUser()) {
                ConfTipView.show(zmActivity.getSupportFragmentManager(),
                        zmActivity.getString(tipStringId),
                        eventNumValue,
                        autoClose);
            }
        }
        return inWebinarMode;
    }

    /**
     * whether requesting a live transcription is allowed
     *
     * @return
     */
    public static boolean isLiveTranscriptRequestEnabled() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return false;
        }
        return confStatusObj.isAllowRequestLiveTranscriptEnabled();
    }

    private static void disableLiveTranscriptRequest() {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return;
        }
        confStatusObj.setAllowRequestLiveTranscriptEnabled(false);
    }

    /**
     * Both PSTN flags from the meeting item must be set.
     */
    public static boolean isPSTNTelephoneOnly()  {
        return isPSTNOnlyUseTelephone() && isPSTNUseOwnPhoneNumber();
    }

    /**
     * Returns false unconditionally.
     */
    private static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Turns the internal leave reason into the code that is sent as a string through
     * notifyConfLeaveReason. Listed reasons map one to one, and anything else, including 10, gives
     * 34. Example: 9 gives 13 and 66 gives 32.
     */
    public static int mapLeaveReason(int reason) {
        switch (reason) {
            case 1:
                return 14;
            case 3:
                return 15;
            case 66:
                return 32;
            case 5:
                return 22;
            case 6:
                return 17;
            case 8:
                return 18;
            case 9:
                return 13;
            case 11:
                return 16;
            case 12:
                return 23;
            case 13:
                return 20;
            case 14:
                return 21;
            case 15:
                return 7;
            case 16:
                return 31;
            case 19:
                return 24;
            case 20:
                return 25;
            case 21:
                return 26;
            case 22:
                return 27;
            case 23:
                return 29;
            default:
                return 34;
        }
    }


    /**
     * 角度对齐到 0, 90, 180, 270
     * @param rotation 角度 0-360的整数
     * @return 对齐后的角度, 失败返回 -1
     */
    private static int snapRotationAngle(int rotation) {
        // Angles from 10 to 350 snap to 90, 180 or 270 only inside the open ranges 80-100, 170-190
        // and 260-280; anything else in that span gives -1. Below 10 or above 350, including
        // negative values and values past 360, gives 0. Examples: 5 and 355 give 0, 95 gives 90,
        // and 100 and 10 give -1.
        if (rotation <= 350 && rotation >= 10) {
            return rotation > 80 && rotation < 100 ? 90 : (rotation > 170 && rotation < 190 ? 180 : (rotation > 260 && rotation < 280 ? 270 : -1));
        } else {
            return 0;
        }
    }


    /**
     *  byte 转 KB
     * @param bytes 单位 byte
     * @return 单位 KB
     */
    private static long toKilobytes(long bytes){
        // Shifting right by 10 divides by 1024 and drops the remainder: 1536 gives 1 and 1023
        // gives 0. Negative values round toward negative infinity.
        return bytes >> 10;
    }
}
