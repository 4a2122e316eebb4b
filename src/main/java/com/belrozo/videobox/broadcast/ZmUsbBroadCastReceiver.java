/*
 * Listens for USB attach and detach broadcasts once register has been called, and asks
 * AudioStatusMgr to work out the audio route again on each one.
 */
package com.belrozo.videobox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.audio.AudioStatusMgr;

/**
 * Watches USB devices come and go: a USB headset changes where meeting audio should go, so the
 * audio route is worked out again.
 */
public final class ZmUsbBroadCastReceiver extends BroadcastReceiver {
    public void register(@NonNull Context context) {
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Neither the action nor the device in the intent is read, so any USB device coming or
        // going triggers a route update.
        AudioStatusMgr.getInstance().updateAudioRoute();
    }
}
