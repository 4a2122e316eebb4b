package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

/**
 * Per-user video renderer with size, rotation, timing and lifecycle calls. getUserName may return
 * null.
 */
public abstract interface VideoRenderer2
{
  public abstract void attach();
  
  public abstract void clear();
  
  public abstract int getFrameCount();
  
  public abstract int getHeight();
  
  public abstract long getLastUpdateTime();
  
  public abstract int getMode();
  
  public abstract int getRotation();
  
  public abstract int getState();
  
  public abstract long getUserId();
  
  @Nullable
  public abstract String getUserName();
  
  public abstract int getWidth();
  
  public abstract boolean isVisible();
  
  public abstract void mute();
  
  public abstract void pause();
  
  public abstract void release();
  
  public abstract void resume();
  
  public abstract void setSize(int width, int height);
  
  public abstract void setUserId(long userId);
  
  public abstract void setUserName(String name);
  
  public abstract void start();
  
  public abstract void unmute();
  
  /**
   * Plain holder for a timestamp and a frame size.
   */
  public static final class RenderSnapshot
  {
    public int height = 0;
    public long timestamp = 0L;
    public int width = 0;
    
    /**
     * Arguments are taken in the order timestamp, width, height. For example, (1000L, 640, 360)
     * gives width 640 and height 360.
     */
    public RenderSnapshot(long timestamp, int width, int height)
    {
      this.timestamp = timestamp;
      this.width = width;
      this.height = height;
    }
  }
}
