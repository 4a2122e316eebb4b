/*
 * Describes one toolbar entry by its title, its icon resource id and its click action.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;

public abstract interface ToolbarItem
{
  @NonNull
  public abstract ToolbarItemAction getAction();
  
  public abstract int getIconResId();
  
  @NonNull
  public abstract String getTitle();
}
