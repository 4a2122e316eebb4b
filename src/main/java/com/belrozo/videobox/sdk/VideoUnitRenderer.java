/*
 * Declares what the SDK needs from a video unit: its screen rectangle as left, top, right and
 * bottom plus width and height, a native renderer handle, the user and name shown, and calls to
 * create, attach, pause, resume, clear and destroy it. RenderSnapshot pairs a handle with a frame
 * size in plain public fields.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

/**
 * Per-user video renderer with position, size, user, name and lifecycle calls. getUnitName may
 * return null.
 */
public abstract interface VideoUnitRenderer
{
  public abstract void attach();
  
  public abstract void clear();
  
  public abstract int getTop();
  
  public abstract int getHeight();
  
  public abstract long getRendererHandle();
  
  public abstract int getRight();
  
  public abstract int getLeft();
  
  public abstract int getBottom();
  
  public abstract long getUserId();
  
  @Nullable
  public abstract String getUnitName();
  
  public abstract int getWidth();
  
  public abstract boolean isPaused();
  
  public abstract void onCreate();
  
  public abstract void pause();
  
  public abstract void showBorderIfRendering();
  
  public abstract void resume();
  
  public abstract void onGLViewSizeChanged(int width, int height);
  
  public abstract void setUserId(long userId);
  
  public abstract void setUnitName(String name);
  
  public abstract void removeUser();
  
  public abstract void onDestroy();
  
  /**
   * Plain holder for a picture handle and a frame size.
   */
  public static final class RenderSnapshot
  {
    /**
     * The only constructor always overwrites these zero defaults, so a snapshot holds zero only
     * when the caller passes zero.
     */
    public int height = 0;
    public long handle = 0L;
    public int width = 0;
    
    /**
     * Arguments are taken in the order handle, width, height. For example, (1000L, 640, 360)
     * gives width 640 and height 360.
     */
    public RenderSnapshot(long handle, int width, int height)
    {
      this.handle = handle;
      this.width = width;
      this.height = height;
    }
  }
}
