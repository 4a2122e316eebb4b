package com.belrozo.videobox.sdk;

import us.zoom.videomeetings.R;

/**
 * Process-wide holder of a single toolbar listener. Toolbar clicks are routed to that listener by
 * view id.
 */
public class MeetingToolbarDispatcher
{
  private static volatile MeetingToolbarDispatcher instance;
  private MeetingToolbarListener listener;
  
  /**
   * This uses double-checked locking. The volatile field stops another thread from seeing a
   * half-built instance.
   */
  public static MeetingToolbarDispatcher getInstance()
  {
    if (instance == null) {
      synchronized (MeetingToolbarDispatcher.class)
      {
        if (instance == null) {
          instance = new MeetingToolbarDispatcher();
        }
      }
    }
    return instance;
  }
  
  public final void setListener(MeetingToolbarListener paramMeetingToolbarListener)
  {
    this.listener = paramMeetingToolbarListener;
  }
  
  public final MeetingToolbarListener getListener()
  {
    return this.listener;
  }
  
  /**
   * Returns false when no listener is set or when the id matches none of the six buttons.
   * Otherwise it returns the listener's own result.
   */
  public static boolean dispatchToolbarClick(int paramInt)
  {
    MeetingToolbarListener localMeetingToolbarListener = getInstance().listener;
    if (localMeetingToolbarListener == null) {
      return false;
    }
    if (paramInt == R.id.btnAudio) {
      return localMeetingToolbarListener.onClickAudioButton();
    }
    if (paramInt == R.id.btnVideo) {
      return localMeetingToolbarListener.onClickVideoButton();
    }
    if (paramInt == R.id.btnLeave) {
      return localMeetingToolbarListener.onClickEndButton();
    }
    if (paramInt == R.id.btnPList) {
      return localMeetingToolbarListener.onClickParticipantsButton();
    }
    if (paramInt == R.id.btnShare) {
      return localMeetingToolbarListener.onClickShareButton();
    }
    if (paramInt == R.id.btnMore) {
      return localMeetingToolbarListener.onClickMoreButton();
    }
    return false;
  }
}
