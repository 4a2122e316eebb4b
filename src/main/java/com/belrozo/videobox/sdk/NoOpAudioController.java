/*
 * AudioController that always reports audio as inactive and ignores start and stop requests.
 */
package com.belrozo.videobox.sdk;

public final class NoOpAudioController
  implements AudioController
{
  @Override
  public final boolean isAudioActive()
  {
    return false;
  }
  
  @Override
  public final void startAudio() {}
  
  @Override
  public final void stopAudio() {}
}
