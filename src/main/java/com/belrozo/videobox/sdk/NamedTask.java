/*
 * Runnable unit with an optional name. TaskQueue uses the name to replace a queued task with the
 * same name, and a null name never matches.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

public abstract class NamedTask
{
  @Nullable
  private String mName = null;
  
  public NamedTask(@Nullable String name)
  {
    this.mName = name;
  }
  
  @Nullable
  public String getName()
  {
    return this.mName;
  }
  
  public abstract void run();
}
