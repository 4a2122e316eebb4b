/*
 * Receives broadcasts addressed to the PT side and, only in the PT process, turns the conference
 * side's emoji requests into CommonEmojiHelper calls. It is registered dynamically, so nothing is
 * delivered to an instance until register has run. Other code reaches it through sendBroadcast.
 */
package com.belrozo.videobox.broadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.params.StringParam;
import com.belrozo.videobox.emoji.CommonEmojiHelper;

/**
 * The PT side's end of the IPC: register listens for ACTION with the IPC permission, and
 * sendBroadcast reaches it. The leave reasons (14, 16) and "my audio moved to the phone" (17) need
 * no work here, since this one process runs the meeting itself.
 */
public final class ZmPtBroadCastReceiver extends ZmBaseBroadCastReceiver {
    public static final String ACTION = "us.zoom.videomeetings.send.to.pt";

    public static void sendBroadcast(@NonNull Context context, @NonNull IpcData<?> data) {
        send(context, ACTION, data);
    }

    public void register(@NonNull Context context) {
        // The PERMISSION argument means only senders holding that permission can deliver here, and
        // the null handler makes onReceive run on the main thread.
        context.registerReceiver(this, new IntentFilter(ACTION), PERMISSION, null);
    }

    @Override
    protected void onIpcData(@NonNull Context context, @NonNull IpcData<Parcelable> data) {
        // The conference side's emoji requests: 20 install the package, 21 an emoji it used, 22 cancel.
        // Only the PT process acts on them: anywhere else this process sent them itself.
        if (!VideoBoxApplication.getNonNullInstance().isPTApp()) {
            return;
        }
        Parcelable param = data.getData();
        // Type numbers are per direction: here 21 is an emoji the other side used, while the
        // conference receiver reads 21 as install progress. Types 20 and 22 act whatever payload
        // came, or none.
        if (data.getType() == 20) {
            CommonEmojiHelper.getInstance().installEmoji();
        } else if (data.getType() == 21 && param instanceof StringParam) {
            // Type 21 is ignored unless its payload is a StringParam.
            CommonEmojiHelper.getInstance().getRecentHandler().addFrequentUsedEmoji(((StringParam) param).getData(), false);
        } else if (data.getType() == 22) {
            CommonEmojiHelper.getInstance().cancelInstall();
        }
    }
}
