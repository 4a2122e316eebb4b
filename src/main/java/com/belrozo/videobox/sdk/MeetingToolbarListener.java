/*
 * Callbacks for the meeting toolbar buttons and for the moment after the meeting is minimized.
 * MeetingToolbarDispatcher calls the six argument-free click methods by view id and returns their
 * boolean result.
 */
package com.belrozo.videobox.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public abstract interface MeetingToolbarListener<T extends ToolbarItem>
{
  public abstract void afterMeetingMinimized(Activity activity);
  
  public abstract boolean onClickAudioButton();
  
  public abstract boolean onClickEndButton();
  
  public abstract boolean onClickInviteButton(Context context, List<T> items);
  
  public abstract boolean onClickMoreButton();
  
  public abstract boolean onClickParticipantsButton();
  
  public abstract boolean onClickShareButton();
  
  public abstract boolean onClickVideoButton();
}
