/*
 * Lifecycle handler that returns false for every key event and does nothing on resume, meeting
 * start or meeting end.
 */
package com.belrozo.videobox.sdk;

import android.app.Activity;

public final class NoOpLifecycleHandler
  implements MeetingLifecycleHandler
{
  @Override
  public final boolean handleKeyEvent(int keyCode, Activity activity)
  {
    return false;
  }
  
  @Override
  public final void onActivityResumed(Activity activity) {}

  @Override
  public final void onMeetingStart() {}

  @Override
  public final void onMeetingEnd() {}
}
