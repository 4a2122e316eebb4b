/*
 * Runs as a started, unbound service whose only work is to hold the SDK's meeting notification in
 * the foreground from start until destroy.
 */
package com.belrozo.videobox.share;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import us.zoom.sdk.SDKNotificationMgr;

/**
 * Keeps the process in the foreground while the SDK shares the screen, with the meeting
 * notification saying so. MeetingSdkServiceImpl starts and stops it.
 */
public class ScreenShareServiceForSDK extends Service {
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Android expects a started foreground service to call startForeground promptly; because
        // the id is reused, a repeated start replaces the notification instead of adding one.
        startForeground(SDKNotificationMgr.CONF_NOTIFICATION_ID, SDKNotificationMgr.buildConfNotification(this, true));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
