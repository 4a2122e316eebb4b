/*
 * Creates the conference notification channel that the meeting's notifications use, under a fixed
 * public id that other code can refer to.
 */
package com.belrozo.videobox.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import us.zoom.videomeetings.R;

/**
 * Notification set-up of the conference side: the channel the meeting's notifications go to.
 */
public final class NotificationMgr {
    public static final String CONF_CHANNEL_ID = "zm_conf_channel";

    private NotificationMgr() {
    }

    /**
     * Creates the meeting channel (Android O and later); creating it again changes nothing.
     */
    public static void onConfProcessInit(@NonNull Context context) {
        // Notification channels exist only from Android 8.0 (API 26), so earlier versions need
        // none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // IMPORTANCE_LOW shows notifications without sound, and the channel name comes from
            // resources, so it follows the device language.
            nm.createNotificationChannel(new NotificationChannel(CONF_CHANNEL_ID,
                    context.getString(R.string.zm_notification_channel_conf), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
