/*
 * Creates meeting items and video renderers, so the SDK-backed service and the no-op service can
 * each supply their own implementations.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.RendererUnitInfo;

public abstract interface MeetingComponentFactory
{
  public abstract MeetingItem createMeetingItem(String paramString1, String paramString2, String paramString3, long paramLong, String paramString4, String paramString5);
  
  public abstract VideoUnitRenderer createVideoRenderer(boolean paramBoolean, long paramLong, RendererUnitInfo unitInfo);
}
