/*
 * Contract for asking whether audio is active and for starting or stopping it.
 */
package com.belrozo.videobox.sdk;

public abstract interface AudioController
{
  public abstract boolean isAudioActive();
  
  public abstract void startAudio();
  
  public abstract void stopAudio();
}
