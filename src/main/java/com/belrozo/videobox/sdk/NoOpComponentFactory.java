/*
 * Component factory that ignores every argument and returns a new inert item or renderer on each
 * call. Callers always get a non-null object without a running meeting engine.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.RendererUnitInfo;

public final class NoOpComponentFactory
  implements MeetingComponentFactory
{
  @Override
  public final MeetingItem createMeetingItem(String paramString1, String paramString2, String paramString3, long paramLong, String paramString4, String paramString5)
  {
    return new NoOpMeetingItem();
  }
  
  @Override
  public final VideoUnitRenderer createVideoRenderer(boolean paramBoolean, long paramLong, RendererUnitInfo unitInfo)
  {
    return new NoOpVideoRenderer();
  }
}
