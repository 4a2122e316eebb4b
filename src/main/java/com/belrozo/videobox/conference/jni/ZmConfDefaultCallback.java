/*
 * Receives the engine's conference callbacks and turns each one into work on the main thread. Most
 * callbacks go through post, which bundles a ZmConfNativeMsgType with an optional payload (a boxed
 * number, a small result object or null) into a ConfNativeMsg for
 * ConfControllerMgr.onConfNativeMsg. User status changes, user events and conference-info changes
 * call dedicated ConfControllerMgr methods instead, and chat goes to ConfActivityTracker. Every
 * path ends in runOnMainThread, which checks isInit on the receiving context when the event runs,
 * not when it arrives. Subclasses change only the instance type and the tag.
 */
package com.belrozo.videobox.conference.jni;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.confinst.ConfInstContext;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.handler.ConfControllerMgr;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.event.ConfirmMeetingInfo;
import com.belrozo.videobox.conference.model.event.ConfirmMeetingStatusResult;
import com.belrozo.videobox.conference.model.event.MyVideoDeviceRunResult;
import com.belrozo.videobox.conference.model.event.VideoFeccCmdResult;
import com.belrozo.videobox.conference.model.event.VideoLayoutDownloadResult;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

import us.zoom.androidlib.utils.ZmAppUtils;

/**
 * Where the engine's conference events for the default meeting (instance type 1) enter the
 * program. Each event is wrapped and handed to ConfControllerMgr (chat messages to
 * ConfActivityTracker) on the main thread, as the engine does; a callback that is not initialised
 * drops its events.
 */
public class ZmConfDefaultCallback extends ConfInstContext {
    /**
     * Holds only the type 1 callback; the breakout master subclass keeps its own static.
     */
    @Nullable
    private static ZmConfDefaultCallback instance;

    protected ZmConfDefaultCallback(int confInstType) {
        super(confInstType);
    }

    /**
     * Lazily builds the type 1 callback under the class lock, so engine threads racing on first
     * use still share one object.
     */
    @NonNull
    public static synchronized ZmConfDefaultCallback getInstance() {
        if (instance == null) {
            instance = new ZmConfDefaultCallback(1);
        }
        return instance;
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmConfDefaultCallback";
    }

    public void OnConfStatusChanged(int status) {
        // The int status is autoboxed to Integer and travels as the message payload, so receivers
        // must cast it back to Integer.
        post(ZmConfNativeMsgType.CONF_STATUS_CHANGED, status);
    }

    public void OnConfStatusChanged2(int cmd, long result) {
        // cmd and result are packed into a CmdResult so they arrive together as one payload.
        post(ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED, new CmdResult(cmd, result));
    }

    public void OnDeviceStatusChanged(int cmd, long result) {
        // Uses the same CmdResult shape as the conference command status; only the message type
        // tells the two apart.
        post(ZmConfNativeMsgType.DEVICE_STATUS_CHANGED, new CmdResult(cmd, result));
    }

    public void OnLaunchConfParamReady() {
        // The payload is null, so the message type alone carries the meaning.
        post(ZmConfNativeMsgType.LAUNCH_CONF_PARAM_READY, null);
    }

    public void OnPTAskToLeave(int reason) {
        post(ZmConfNativeMsgType.PT_ASK_TO_LEAVE, reason);
    }

    public void OnJBConfirmMeetingInfo(int confirmType) {
        // The single int is wrapped in a ConfirmMeetingInfo object rather than boxed, unlike the
        // plain status callbacks.
        post(ZmConfNativeMsgType.JB_CONFIRM_MEETING_INFO, new ConfirmMeetingInfo(confirmType));
    }

    public void OnConfirmMeetingStatus(boolean canJoinNow, boolean hasScreenName) {
        post(ZmConfNativeMsgType.JB_CONFIRM_MEETING_STATUS, new ConfirmMeetingStatusResult(canJoinNow, hasScreenName));
    }

    public void OnMyVideoDeviceRunStarted(long hWnd, int runType) {
        post(ZmConfNativeMsgType.MY_VIDEO_DEVICE_RUN_STARTED, new MyVideoDeviceRunResult(hWnd, runType));
    }

    /**
     * Both strings may be null and are passed into the result object unchecked, so receivers must
     * cope with a missing layout id or path.
     */
    public void OnVideoLayoutDownload(@Nullable String layoutId, @Nullable String xmlPath, int retCode, int progress) {
        post(ZmConfNativeMsgType.ON_VIDEO_LAYOUT_DOWNLOAD,
                new VideoLayoutDownloadResult(layoutId, xmlPath, retCode, progress));
    }

    /** The answer to the apps list request: whether the list arrived. */
    public void OnRequestConfAppList(boolean success) {
        // Boxed to Boolean; false means the list did not arrive.
        post(ZmConfNativeMsgType.ON_REQUEST_CONF_APP_LIST, success);
    }

    public void OnConfAppListUpdated() {
        post(ZmConfNativeMsgType.ON_CONF_APP_LIST_UPDATED, null);
    }

    /** The status of the call to my phone ("call me"). */
    public void OnCallOutStatusChanged(long status) {
        // The long status is boxed to Long, not Integer, so receivers must cast to the matching
        // type.
        post(ZmConfNativeMsgType.CALL_OUT_STATUS_CHANGED, status);
    }

    /** A far-end camera control command about my camera. */
    public void OnVideoFECCCmd(int cmd, long riCommander, long riExecutive, long riReceiver, long riCameraIndex,
            int riReason) {
        // All six values go into one VideoFeccCmdResult, in the same order as the engine call.
        post(ZmConfNativeMsgType.VIDEO_FECC_CMD,
                new VideoFeccCmdResult(cmd, riCommander, riExecutive, riReceiver, riCameraIndex, riReason));
    }

    public void OnUserStatusChanged(int cmd, long userId, int flag) {
        // Skips the ConfNativeMsg wrapper and passes this callback's instance type, so
        // ConfControllerMgr can tell which meeting the change belongs to.
        run(new Runnable() {
            @Override
            public void run() {
                ConfControllerMgr.getInstance().onUserStatusChanged(mConfinstType, cmd, userId, flag);
            }
        });
    }

    public void OnUserEvent(int evt, long userId, long uuid, int flag) {
        // The four engine values go unwrapped to the dedicated user-event method, not through the
        // typed message path.
        run(new Runnable() {
            @Override
            public void run() {
                ConfControllerMgr.getInstance().onUserEvent(evt, userId, uuid, flag);
            }
        });
    }

    public void OnConfInfoChanged(boolean e2eEncryptUseMultiServers, String byHostNumber, long startedTime,
            String inviteUri, long extendHostStartingTime, String warningInfo, String hostName, long confNumber) {
        // The eight fields go through as separate arguments, in the order that
        // ConfMessageListener.onConfInfoChanged declares.
        run(new Runnable() {
            @Override
            public void run() {
                ConfControllerMgr.getInstance().onConfInfoChanged(e2eEncryptUseMultiServers, byHostNumber,
                        startedTime, inviteUri, extendHostStartingTime, warningInfo, hostName, confNumber);
            }
        });
    }

    public void OnChatMessageReceived(boolean flagged, @Nullable String msgId, long sender, @Nullable String senderName,
            long receiver, @Nullable String receiverName, @Nullable String content, long time) {
        // Chat skips ConfControllerMgr entirely and goes to ConfActivityTracker; every string
        // argument may be null.
        run(new Runnable() {
            @Override
            public void run() {
                ConfActivityTracker.getInstance().onChatMessageReceived(flagged, msgId, sender, senderName, receiver,
                        receiverName, content, time);
            }
        });
    }

    /**
     * Shared path for typed messages. The payload is captured now, but the ConfNativeMsg is built
     * only when the runnable runs, so a dropped event never allocates one.
     */
    private void post(@NonNull ZmConfNativeMsgType type, @Nullable Object data) {
        run(new Runnable() {
            @Override
            public void run() {
                ConfControllerMgr.getInstance().onConfNativeMsg(new ConfNativeMsg<>(type, data));
            }
        });
    }

    /**
     * Binds this instance as the context whose isInit gates delivery.
     */
    private void run(@NonNull Runnable event) {
        runOnMainThread(this, event);
    }

    /**
     * Runs an engine event on the main thread (at once when called there) if the context that
     * received it is initialised by then; the share sinks deliver theirs the same way.
     */
    public static void runOnMainThread(@NonNull ConfInstContext context, @NonNull Runnable event) {
        // The init check sits inside the runnable, so it is evaluated at run time. An event that
        // arrives while the context is initialised but runs after that state ends is dropped.
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                if (context.isInit()) {
                    event.run();
                }
            }
        };
        // On the main thread the event runs synchronously, before this method returns. From any
        // other thread it joins the main looper's queue, so events posted from one thread keep
        // their order.
        if (ZmAppUtils.isMainThread()) {
            guarded.run();
        } else {
            // A new Handler is created for each event, but all of them post to the same
            // main-looper queue.
            new Handler(Looper.getMainLooper()).post(guarded);
        }
    }
}
