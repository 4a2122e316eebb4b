/*
 * Inert MeetingSdkService: every query returns false or null and every command does nothing. Each
 * getter for audio, components and lifecycle builds a new no-op object per call, so two calls
 * never return the same instance. Because isSdkEnabled is false here, callers can tell this
 * service apart from the SDK-backed one.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.belrozo.nydus.camera.AbsCameraCapture;

public final class NoOpMeetingSdkService
  implements MeetingSdkService
{
  @Override
  @NonNull
  public final AudioController getAudioController()
  {
    return new NoOpAudioController();
  }
  
  @Override
  public final Bitmap getBackgroundBitmap()
  {
    // This method has no non-null annotation and returns null here, so callers must handle a
    // missing bitmap.
    return null;
  }
  
  @Override
  @NonNull
  public final MeetingComponentFactory getComponentFactory()
  {
    return new NoOpComponentFactory();
  }
  
  @Override
  @NonNull
  public final MeetingLifecycleHandler getMeetingUiController()
  {
    return new NoOpLifecycleHandler();
  }
  
  @Override
  public final boolean handleReturnToConf(Context context, Intent intent)
  {
    return false;
  }
  
  @Override
  public final boolean handleUrl(Context context, String url)
  {
    return false;
  }
  
  /**
   * Both module methods are empty, so no annotation handler is ever attached through this service.
   */
  @Override
  public final void initModules() {}
  
  @Override
  public final void releaseModules() {}
  
  @Override
  public final boolean isMeetingRunning()
  {
    return false;
  }
  
  @Override
  public final boolean isSdkEnabled()
  {
    return false;
  }
  
  @Override
  public final boolean isToolbarHidden()
  {
    return false;
  }
  
  @Override
  public final void onAudioSourceTypeChanged2(int audioSourceType) {}
  
  @Override
  public final void resetMeetingState() {}
  
  @Override
  public final void setAudioMode(int mode) {}
  
  @Override
  public final void setCameraCapture(AbsCameraCapture cameraCapture) {}
  
  @Override
  public final void showNotification(@androidx.annotation.NonNull Context context) {}
  
  @Override
  public final void startScreenShareService() {}
  
  @Override
  public final void stopScreenShareService() {}
}
