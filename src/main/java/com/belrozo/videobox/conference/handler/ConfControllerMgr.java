/*
 * Singleton that receives conference-process callbacks and fans them out, on the main thread, to
 * the chat session cache, the activity tracker, the context dispatcher and the video and immersive
 * status managers. init registers the process-state implementation, the IPC and USB broadcast
 * receivers and notification setup. User status, user event and native message callbacks each
 * throw unless called on the main thread. In silent mode, command-status messages are filtered
 * against a fixed allow-list and device-status messages are dropped, with false returned in both
 * cases. The order of calls within each branch decides which component sees an event first.
 */
package com.belrozo.videobox.conference.handler;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.ZmUsbBroadCastReceiver;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.context.ConfContextDispatcher;
import com.belrozo.videobox.conference.audio.ChatSessionCache;
import com.belrozo.videobox.conference.audio.ImmersiveStatusMgr;
import com.belrozo.videobox.conference.audio.VideoStatusMgr;
import com.belrozo.videobox.conference.model.ConfMessageListener;
import com.belrozo.videobox.conference.model.ConfUserEventListener;
import com.belrozo.videobox.conference.model.event.ConfirmMeetingInfo;
import com.belrozo.videobox.conference.model.event.ConfirmMeetingStatusResult;
import com.belrozo.videobox.conference.model.event.MyVideoDeviceRunResult;
import com.belrozo.videobox.conference.model.event.VideoLayoutDownloadResult;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.HashSet;

import us.zoom.androidlib.app.model.ZmActivityLifecycleMgr;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;

public final class ConfControllerMgr implements ConfIntervalHandler, ConfMessageListener, ConfUserEventListener {
    private static final String LOG_TAG = "ZmConfControllerMgr";
    /**
     * Command ids that processConfCmdStatus still forwards while MeetingUtils reports silent mode;
     * any other command is dropped there with a false result.
     */
    private final HashSet<Integer> silentModeAllowedCmds;

    // singleton
    private static ConfControllerMgr sInstance = new ConfControllerMgr();

    /**
     * Fills the silent-mode allow-list once; the set is only read afterwards.
     */
    private ConfControllerMgr() {
        this.silentModeAllowedCmds = new HashSet<>();
        // commands that are still processed in silent mode
        silentModeAllowedCmds.add(2);
        silentModeAllowedCmds.add(0);
        silentModeAllowedCmds.add(1);
        silentModeAllowedCmds.add(8);
        silentModeAllowedCmds.add(41);
        silentModeAllowedCmds.add(108);
        silentModeAllowedCmds.add(147);
        silentModeAllowedCmds.add(181);

    }

    /**
     * The instance is created eagerly when the class loads, so this never returns null.
     */
    public static ConfControllerMgr getInstance() {
        return sInstance;
    }

    /**
     * Each call builds and registers new receiver instances; nothing here guards against a
     * repeated call.
     */
    public static void init(@NonNull Context context) {
        ZmActivityLifecycleMgr.getInstance().setProcessStateImpl(new com.belrozo.videobox.common.process.ConfProcessStateImpl());
        ZmConfBroadCastReceiver broadCastReceiver = new ZmConfBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("us.zoom.videomeetings.send.to.conf");
        // Only broadcasters holding the given permission can deliver this intent, and the null
        // scheduler makes onReceive run on the main thread.
        context.registerReceiver(broadCastReceiver, intentFilter, "us.zoom.videomeetings.permission-group.ipc.sender", null);

        ZmUsbBroadCastReceiver broadCastReceiverUsb = new ZmUsbBroadCastReceiver();
        broadCastReceiverUsb.register(context);

        NotificationMgr.onConfProcessInit(context);
    }

    /**
     * Forwards to the chat cache and then the tracker and always reports the event as handled.
     */
    @Override
    public final boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag) {
        ZMLog.i(LOG_TAG, "onUserStatusChanged, cmd=%d, userId=%d", cmd, userId);
        // Listeners below assume main-thread access, so an off-thread call fails loudly instead of
        // racing.
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("onUserStatusChanged is not called from main thread");
        }
        ChatSessionCache.getInstance().onUserStatusChanged(confInstType, cmd, userId, flag);
        ConfActivityTracker.getInstance().onUserStatusChanged(confInstType, cmd, userId, flag);
        ZMLog.i(LOG_TAG, "onUserStatusChanged end");
        return true;
    }

    /**
     * Same fan-out as onUserStatusChanged, but the chat cache gets only the event type and user id
     * while the tracker also gets uuid and flag.
     */
    @Override
    public final boolean onUserEvent(int eventType, long userId, long uuid, int flag) {
        ZMLog.i(LOG_TAG, "onUserEvent, eventType=%d, userId=%d, uuid=%d, flag=%d", eventType, userId, uuid, flag);
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("onUserEvent is not called from main thread");
        }
        ChatSessionCache.getInstance().onUserEvent(eventType, userId);
        ConfActivityTracker.getInstance().onUserEvent(eventType, userId, uuid, flag);
        ZMLog.i(LOG_TAG, "onUserEvent end");
        return true;
    }

    /**
     * Goes only to the tracker and has no main-thread check, unlike the other callbacks.
     */
    @Override
    public final boolean onConfInfoChanged(boolean e2eEncryptUseMultiServers, String byHostNumber, long startedTime, String inviteUri, long extendHostStartingTime, String warningInfo, String hostName, long confNumber) {
        ConfActivityTracker.getInstance().onConfInfoChanged(e2eEncryptUseMultiServers, byHostNumber, startedTime, inviteUri, extendHostStartingTime, warningInfo, hostName, confNumber);
        return true;
    }

    /**
     * Routes by message type. It returns false when a status, command or device message has the
     * wrong payload type, or when silent mode drops the message. In the other typed branches a
     * wrong payload forwards nothing and still returns true. Example: CONF_STATUS_CHANGED carrying
     * a String gives false, while JB_CONFIRM_MEETING_INFO carrying a String gives true with no
     * listener called.
     */
    @Override
    public final <T> boolean onConfNativeMsg(@NonNull ConfNativeMsg<T> msg) {
        ZMLog.d(LOG_TAG, "onConfNativeMsg, msg=%s", msg.toString());
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("onConfNativeMsg is not called from main thread");
        }

        final T data = msg.getData();
        final ZmConfNativeMsgType msgType = msg.getMsgType();
        if (msgType == ZmConfNativeMsgType.CONF_STATUS_CHANGED) {
            if (!(data instanceof Integer)) return false;

            return processConfStatus(msg, (int) data);
        } else if (msgType == ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED) {
            if (!(data instanceof com.belrozo.videobox.conference.model.event.CmdResult)) return false;

            return processConfCmdStatus(msg, (com.belrozo.videobox.conference.model.event.CmdResult) data);
        } else if (msgType == ZmConfNativeMsgType.DEVICE_STATUS_CHANGED) {
            if (!(data instanceof com.belrozo.videobox.conference.model.event.CmdResult)) return false;

            if (MeetingUtils.isInSilentMode()) {
                // device status changes are not handled in silent mode
                return false;
            }

            // The tracker's result is ignored; this branch falls through to return true.
            ConfActivityTracker.getInstance().onConfNativeMsg(msg);
        } else if (msgType == ZmConfNativeMsgType.LAUNCH_CONF_PARAM_READY) {
            // The chat cache is told that launch parameters are ready before the tracker sees the
            // message.
            ChatSessionCache.getInstance().onLaunchConfParamReady();
            ConfActivityTracker.getInstance().onConfNativeMsg(msg);
        } else if (msgType == ZmConfNativeMsgType.PT_ASK_TO_LEAVE) {
            if (data instanceof Integer) {
                final int reason = (int) data;
                ZMLog.i(LOG_TAG, "onPTAskToLeave, reason=%d", reason);
                // If the chat cache intercepts the request, neither the tracker nor onAskToLeave
                // runs.
                if (ChatSessionCache.getInstance().interceptAskToLeave(reason)) {
                    return true;
                }
                // The tracker handles the request before the chat cache records it.
                ConfActivityTracker.getInstance().onConfNativeMsg(msg);
                ChatSessionCache.getInstance().onAskToLeave(reason);
            }
        } else if (msgType == ZmConfNativeMsgType.JB_CONFIRM_MEETING_INFO) {
            // Both confirm-meeting message types trigger the same cache call and return the
            // tracker's result.
            if (data instanceof ConfirmMeetingInfo) {
                ChatSessionCache.getInstance().onConfirmMeeting();
                return ConfActivityTracker.getInstance().onConfNativeMsg(msg);
            }

        } else if (msgType == ZmConfNativeMsgType.JB_CONFIRM_MEETING_STATUS) {
            if (data instanceof ConfirmMeetingStatusResult) {
                ChatSessionCache.getInstance().onConfirmMeeting();
                return ConfActivityTracker.getInstance().onConfNativeMsg(msg);
            }

        } else if (msgType == ZmConfNativeMsgType.MY_VIDEO_DEVICE_RUN_STARTED) {
            if (data instanceof MyVideoDeviceRunResult) {
                // The video status manager is updated before the tracker, so the tracker can read
                // the new state.
                VideoStatusMgr.getInstance().onMyVideoDeviceRunStarted((MyVideoDeviceRunResult) data);
                return ConfActivityTracker.getInstance().onConfNativeMsg(msg);
            }
        } else if (msgType == ZmConfNativeMsgType.ON_VIDEO_LAYOUT_DOWNLOAD) {
            if (data instanceof VideoLayoutDownloadResult) {
                // Layout download progress goes only to the immersive manager; the tracker never
                // sees it.
                return ImmersiveStatusMgr.getInstance().onDownloadProgress((VideoLayoutDownloadResult) data);
            }
        } else {
            // Any other type goes to the tracker, and true is returned whatever it reports.
            ConfActivityTracker.getInstance().onConfNativeMsg(msg);
        }

        return true;
    }

    /**
     * The tracker sees the new status before the chat cache updates; this always returns true.
     */
    private static <T> boolean processConfStatus(@NonNull ConfNativeMsg<T> msg, int confStatus) {
        ZMLog.i(LOG_TAG, "start processConfStatus, status=%d", confStatus);
        ConfActivityTracker.getInstance().onConfNativeMsg(msg);
        ChatSessionCache.getInstance().onConfStatusChanged(confStatus);
        ZMLog.i(LOG_TAG, "end processConfStatus");
        return true;
    }

    /**
     * Runs in order: silent-mode filter, chat pre-processing, then either the immersive manager
     * consumes the result or it goes to the dispatcher, the tracker and chat post-processing.
     */
    private <T> boolean processConfCmdStatus(@NonNull ConfNativeMsg<T> msg, @NonNull com.belrozo.videobox.conference.model.event.CmdResult cmdResult) {
        int cmd = cmdResult.getCmd();
        ZMLog.i(LOG_TAG, "start processConfCmdStatus isInSilentMode =%b", MeetingUtils.isInSilentMode());
        // Example: in silent mode cmd 41 is in the set and continues, while cmd 3 is not and
        // returns false.
        if (MeetingUtils.isInSilentMode() && !silentModeAllowedCmds.contains(cmd)) {
            ZMLog.i(LOG_TAG, "processConfCmdStatus need not process the cmd=%d", cmd);
            return false;
        }
        // Pre-processing runs before the immersive check, so it sees every command that passed the
        // filter, including ones the immersive manager consumes.
        ChatSessionCache.getInstance().preProcessConfCmdStatus(cmdResult);
        // When the immersive manager handles the command, the dispatcher, the tracker and
        // post-processing are all skipped.
        if (ImmersiveStatusMgr.getInstance().handleConfStatus(cmdResult)) {
            return true;
        }
        ConfContextDispatcher.getInstance().onConfNativeMsg(msg);
        ConfActivityTracker.getInstance().onConfNativeMsg(msg);
        ChatSessionCache.getInstance().postProcessConfCmdStatus(cmdResult);
        ZMLog.i(LOG_TAG, "end processConfCmdStatus");
        return true;
    }

    /**
     * This manager never claims interception.
     */
    @Override
    public final boolean shouldIntercept() {
        return false;
    }
}
