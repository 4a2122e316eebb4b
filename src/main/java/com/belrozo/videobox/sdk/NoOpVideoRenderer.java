/*
 * VideoUnitRenderer that keeps no state and draws nothing, so code that expects a renderer can run
 * without a meeting engine behind it.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

/**
 * Inert renderer. Position, size, handle and user id all read as 0, it is never paused, and
 * setters are ignored.
 */
public final class NoOpVideoRenderer
  implements VideoUnitRenderer
{
  @Override
  public final void attach() {}
  
  @Override
  public final void clear() {}
  
  @Override
  public final int getTop()
  {
    return 0;
  }
  
  @Override
  public final int getHeight()
  {
    return 0;
  }
  
  @Override
  public final long getRendererHandle()
  {
    return 0L;
  }
  
  @Override
  public final int getRight()
  {
    return 0;
  }
  
  @Override
  public final int getLeft()
  {
    return 0;
  }
  
  @Override
  public final int getBottom()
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
  public final String getUnitName()
  {
    // Returns an empty string rather than null despite the Nullable mark, so a caller that checks
    // only for null still gets a usable value.
    return "";
  }
  
  @Override
  public final int getWidth()
  {
    return 0;
  }
  
  @Override
  public final boolean isPaused()
  {
    return false;
  }
  
  @Override
  public final void onCreate() {}
  
  /**
   * pause leaves isPaused returning false, so a caller that pauses this renderer and then checks
   * will see it as running.
   */
  @Override
  public final void pause() {}
  
  @Override
  public final void showBorderIfRendering() {}
  
  @Override
  public final void resume() {}
  
  /**
   * Size changes are dropped, so width, height and the edge getters still report 0 afterwards.
   */
  @Override
  public final void onGLViewSizeChanged(int width, int height) {}
  
  @Override
  public final void setUserId(long userId) {}
  
  @Override
  public final void setUnitName(String name) {}
  
  @Override
  public final void removeUser() {}
  
  /**
   * attach, onCreate, resume and onDestroy keep no lifecycle state, so they can be called in any
   * order or repeated.
   */
  @Override
  public final void onDestroy() {}
}
