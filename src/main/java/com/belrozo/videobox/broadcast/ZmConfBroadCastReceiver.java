/*
 * Receives broadcasts addressed to the conference side and dispatches them by IpcData type. A PT
 * app event becomes a PT_COMMON_EVENT UI command for the meeting screen in any process. The emoji
 * install progress and used-emoji messages update CommonEmojiHelper, but only in the conference
 * app. Other code reaches this receiver through sendBroadcast.
 */
package com.belrozo.videobox.broadcast;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.ipc.event.AspectModeEvent;
import com.belrozo.videobox.broadcast.params.IntParam;
import com.belrozo.videobox.broadcast.params.PTAppEventParam;
import com.belrozo.videobox.broadcast.params.StringParam;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.emoji.CommonEmojiHelper;

/**
 * The conference side's end of the IPC: ConfControllerMgr.init registers it for ACTION with the
 * IPC permission, and sendBroadcast reaches it.
 */
public final class ZmConfBroadCastReceiver extends ZmBaseBroadCastReceiver {
    public static final String ACTION = "us.zoom.videomeetings.send.to.conf";
    /** A PT app event (PTAppEventParam), handed to the meeting screen as PT_COMMON_EVENT. */
    public static final int TYPE_PT_APP_EVENT = 1;

    public static void sendBroadcast(@NonNull Context context, @NonNull IpcData<?> data) {
        send(context, ACTION, data);
    }

    @Override
    protected void onIpcData(@NonNull Context context, @NonNull IpcData<Parcelable> data) {
        // The payload is null when the broadcast carried none; every instanceof check below then
        // fails and the broadcast is ignored.
        Parcelable param = data.getData();
        // Type and payload class must both match, so a type-1 broadcast with another payload falls
        // through the chain and is ignored.
        if (data.getType() == TYPE_PT_APP_EVENT && param instanceof PTAppEventParam) {
            // The event number is wrapped in an AspectModeEvent and queued to the tracked meeting
            // screen through ConfActivityTracker.
            ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage<>(ZmConfUICmdType.PT_COMMON_EVENT,
                    new AspectModeEvent(((PTAppEventParam) param).getPtEvent())));
        } else if (!VideoBoxApplication.getNonNullInstance().isConfApp()) {
            // Only the conference process acts on the PT side's emoji broadcasts below: anywhere
            // else this process sent them itself.
            return;
        } else if (data.getType() == 21 && param instanceof IntParam) {
            // The PT side's emoji package install: progress 0..99, 100 installed, -1 failed.
            CommonEmojiHelper helper = CommonEmojiHelper.getInstance();
            int progress = ((IntParam) param).getData();
            if (progress == 100) {
                // The config is parsed before notifyInstalled, so whatever the notice triggers
                // finds the emoji config already read.
                helper.getParseHandler().parseConfigFile(context);
                helper.notifyInstalled();
            } else if (progress == -1) {
                helper.notifyDownloadFailed();
            } else {
                // Any value other than 100 or -1, including one outside 0..99, is passed on as
                // progress.
                helper.notifyDownloadProgress(progress);
            }
        } else if (data.getType() == 22 && param instanceof StringParam) {
            // An emoji the PT side used.
            CommonEmojiHelper.getInstance().getRecentHandler().addFrequentUsedEmoji(((StringParam) param).getData(), false);
        }
    }
}
