/*
 * Click callback for a toolbar entry, given the context and the clicked meeting item.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;

public abstract interface ToolbarItemAction<T extends MeetingItem>
{
  public abstract void onItemClick(Context context, T item);
}
