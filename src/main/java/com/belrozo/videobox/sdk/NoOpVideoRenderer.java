package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

/**
 * Inert renderer. Sizes, ids, counts, mode, state and times all read as 0, it is never visible,
 * and setters are ignored.
 */
public final class NoOpVideoRenderer
  implements VideoRenderer2
{
  @Override
  public final void attach() {}
  
  @Override
  public final void clear() {}
  
  @Override
  public final int getFrameCount()
  {
    return 0;
  }
  
  @Override
  public final int getHeight()
  {
    return 0;
  }
  
  @Override
  public final long getLastUpdateTime()
  {
    return 0L;
  }
  
  @Override
  public final int getMode()
  {
    return 0;
  }
  
  @Override
  public final int getRotation()
  {
    return 0;
  }
  
  @Override
  public final int getState()
  {
    return 0;
  }
  
  @Override
  public final long getUserId()
  {
    return 0L;
  }
  
  @Override
  @Nullable
  public final String getUserName()
  {
    return "";
  }
  
  @Override
  public final int getWidth()
  {
    return 0;
  }
  
  @Override
  public final boolean isVisible()
  {
    return false;
  }
  
  @Override
  public final void mute() {}
  
  @Override
  public final void pause() {}
  
  @Override
  public final void release() {}
  
  @Override
  public final void resume() {}
  
  @Override
  public final void setSize(int width, int height) {}
  
  @Override
  public final void setUserId(long userId) {}
  
  @Override
  public final void setUserName(String name) {}
  
  @Override
  public final void start() {}
  
  @Override
  public final void unmute() {}
}
