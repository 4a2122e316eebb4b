/*
 * Receives a meeting screen's key events and resume calls, plus the start and end of a meeting.
 */
package com.belrozo.videobox.sdk;

import android.app.Activity;

public abstract interface MeetingLifecycleHandler
{
  public abstract boolean handleKeyEvent(int keyCode, Activity activity);
  
  public abstract void onActivityResumed(Activity activity);

  public abstract void onMeetingStart();

  public abstract void onMeetingEnd();
}
