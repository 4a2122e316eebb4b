/*
 * Packs an IpcData into a broadcast Intent for a given action in send, and unpacks it in
 * onReceive, which subclasses cannot override, before handing it to onIpcData. Sender and receiver
 * must agree on the action string and on what each type number means. The payload is read back
 * with getParcelableExtra, so it must be Parcelable to arrive.
 */
package com.belrozo.videobox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.belrozo.videobox.broadcast.ipc.IpcData;

import us.zoom.androidlib.util.ZMLog;

/**
 * Carries an IpcData between the PT side and the conference side. IpcData is not Parcelable, so
 * its type and payload travel as two Intent extras and are rebuilt on receipt. Only receivers
 * registered with PERMISSION get the broadcast.
 */
abstract class ZmBaseBroadCastReceiver extends BroadcastReceiver {
    static final String PERMISSION = "us.zoom.videomeetings.permission-group.ipc.sender";
    private static final String EXTRA_TYPE = "ipc_type";
    private static final String EXTRA_DATA = "ipc_data";

    static void send(@NonNull Context context, @NonNull String action, @NonNull IpcData<?> data) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_TYPE, data.getType());
        intent.putExtra(EXTRA_DATA, data.getData());
        // Sending with PERMISSION limits delivery to receivers whose app holds it, while
        // ZmPtBroadCastReceiver.register separately limits who may send to it.
        context.sendBroadcast(intent, PERMISSION);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts without the type extra are not in this format, so they are dropped before
        // onIpcData is reached.
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return;
        }
        // Payload classes are resolved with this app's class loader, without which unmarshalling a
        // custom Parcelable can fail with ClassNotFoundException.
        intent.setExtrasClassLoader(getClass().getClassLoader());
        // A missing payload extra yields null data, so onIpcData must check the payload's class
        // before use, as the subclasses do with instanceof.
        IpcData<Parcelable> data = new IpcData<>(intent.getIntExtra(EXTRA_TYPE, 0),
                intent.getParcelableExtra(EXTRA_DATA));
        ZMLog.i(getClass().getSimpleName(), "onReceive %s", data);
        onIpcData(context, data);
    }

    protected abstract void onIpcData(@NonNull Context context, @NonNull IpcData<Parcelable> data);
}
