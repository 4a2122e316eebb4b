/*
 * Announces a meeting status code to other components through a broadcast Intent. The Intent
 * carries a fixed action, the default category and the code under the extra named status.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;

public final class MeetingStatusBroadcaster
{
  private static final String ACTION_MEETING_STATUS = "us.zoom.videomeetings.intent.action.MEETING_STATUS";
  private static final String EXTRA_STATUS = "status";
  
  public static void sendMeetingStatus(Context context, int status)
  {
    Intent intent = new Intent();
    // This literal repeats ACTION_MEETING_STATUS, and receivers must match this exact action
    // string.
    intent.setAction("us.zoom.videomeetings.intent.action.MEETING_STATUS");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("status", status);
    context.sendBroadcast(intent);
  }
}
