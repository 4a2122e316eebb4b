/*
 * Single entry point through which the application reaches meeting features: audio control,
 * component creation, lifecycle callbacks, URL and return-to-meeting intents, module setup and
 * teardown, meeting state, audio mode, camera capture, notification and the screen-share service.
 * MeetingSdkServiceImpl routes these calls to SDK helpers. NoOpMeetingSdkService answers them with
 * false, null or inert objects.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.belrozo.nydus.camera.AbsCameraCapture;

public abstract interface MeetingSdkService
{
  @NonNull
  public abstract AudioController getAudioController();
  
  public abstract Bitmap getBackgroundBitmap();
  
  @NonNull
  public abstract MeetingComponentFactory getComponentFactory();
  
  @NonNull
  public abstract MeetingLifecycleHandler getMeetingUiController();
  
  public abstract boolean handleReturnToConf(Context context, Intent intent);
  
  public abstract boolean handleUrl(Context context, String url);
  
  /**
   * In the implementation this pairs with releaseModules: one attaches handlers and sets storage
   * values, and the other clears them.
   */
  public abstract void initModules();
  
  public abstract void releaseModules();
  
  public abstract boolean isMeetingRunning();
  
  public abstract boolean isSdkEnabled();
  
  public abstract boolean isToolbarHidden();
  
  public abstract void onAudioSourceTypeChanged2(int audioSourceType);
  
  public abstract void resetMeetingState();
  
  public abstract void setAudioMode(int mode);
  
  public abstract void setCameraCapture(AbsCameraCapture cameraCapture);
  
  public abstract void showNotification(@NonNull Context context);
  
  public abstract void startScreenShareService();
  
  public abstract void stopScreenShareService();
}
