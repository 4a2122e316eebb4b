/*
 * Builds and posts the meeting notification. It takes the channel from a stored preference,
 * falling back to the meeting channel. A tap opens the meeting activity through an immutable
 * PendingIntent. The sharing flag chooses between the plain text and the screen-share text.
 */
package us.zoom.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.sdk.MeetingPreferences;
import com.belrozo.videobox.util.NotificationMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.videomeetings.R;

/**
 * The ongoing-meeting notification of the SDK: it tells that a meeting (or a screen share) runs
 * and brings the meeting screen back on a tap. It goes to the channel the host set in the
 * preferences, or to the meeting channel.
 */
public final class SDKNotificationMgr {
    /**
     * One fixed id, so posting again replaces the same notification, for example when sharing
     * starts.
     */
    public static final int CONF_NOTIFICATION_ID = 5;

    private SDKNotificationMgr() {
    }

    public static void showConfNotificationForSDK(@NonNull Context context, boolean sharing) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification service nothing is posted, and no error is raised.
        if (nm != null) {
            nm.notify(CONF_NOTIFICATION_ID, buildConfNotification(context, sharing));
        }
    }

    @NonNull
    public static Notification buildConfNotification(@NonNull Context context, boolean sharing) {
        NotificationMgr.onConfProcessInit(context);
        String channel = PreferenceUtil.readStringValue(MeetingPreferences.KEY_CONF_NOTIFICATION_CHANNEL_ID,
                NotificationMgr.CONF_CHANNEL_ID);
        // NEW_TASK lets the activity start from outside any task; SINGLE_TOP reuses it when it is
        // already on top.
        Intent intent = new Intent(context, ConfActivityNormal.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // UPDATE_CURRENT refreshes the extras of an existing intent with request code 0.
        // FLAG_IMMUTABLE exists from API 23 on, so older versions pass only UPDATE_CURRENT.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // A null stored value falls back to the meeting channel. An ongoing notification cannot be
        // swiped away by the user.
        return new NotificationCompat.Builder(context, channel == null ? NotificationMgr.CONF_CHANNEL_ID : channel)
                .setSmallIcon(android.R.drawable.presence_video_online)
                .setContentTitle(context.getString(R.string.zm_sdk_conf_notification_title))
                .setContentText(context.getString(sharing ? R.string.zm_sdk_conf_notification_sharing
                        : R.string.zm_sdk_conf_notification_text))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags))
                .setOngoing(true)
                .build();
    }
}
