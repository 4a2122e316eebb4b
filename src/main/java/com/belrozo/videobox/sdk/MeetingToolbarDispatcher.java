/*
 * Routes toolbar button clicks to the one MeetingToolbarListener held by a lazily created shared
 * instance. dispatchToolbarClick maps the clicked view id to the matching listener callback and
 * returns that callback's result. It returns false when no listener is set or when the id is not
 * one of the six buttons.
 */
package com.belrozo.videobox.sdk;

import us.zoom.videomeetings.R;

public class MeetingToolbarDispatcher
{
  private static volatile MeetingToolbarDispatcher instance;
  private MeetingToolbarListener listener;
  
  /**
   * Double-checked locking on the class; the volatile field makes the finished instance visible to
   * other threads.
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
  
  public final void setListener(MeetingToolbarListener listener)
  {
    this.listener = listener;
  }
  
  public final MeetingToolbarListener getListener()
  {
    return this.listener;
  }
  
  public static boolean dispatchToolbarClick(int viewId)
  {
    // The listener is read once into a local, so a concurrent setListener cannot swap it between
    // the null check and the callback.
    MeetingToolbarListener listener = getInstance().listener;
    if (listener == null) {
      return false;
    }
    if (viewId == R.id.btnAudio) {
      return listener.onClickAudioButton();
    }
    if (viewId == R.id.btnVideo) {
      return listener.onClickVideoButton();
    }
    if (viewId == R.id.btnLeave) {
      return listener.onClickEndButton();
    }
    if (viewId == R.id.btnPList) {
      return listener.onClickParticipantsButton();
    }
    if (viewId == R.id.btnShare) {
      return listener.onClickShareButton();
    }
    if (viewId == R.id.btnMore) {
      return listener.onClickMoreButton();
    }
    return false;
  }
}
