/*
 * Implements the meeting service by sending each call to SDK singletons and helpers. initModules
 * starts the event handlers, module manager, state helper and BO objects. It also attaches an
 * annotation handler to AnnotationController and copies the customized-UI preference into SDK
 * memory storage. releaseModules reverses this by clearing those singletons and the conference
 * state objects. The other methods answer state queries or forward a single call, and the
 * screen-share pair starts or stops ScreenShareServiceForSDK against the application context.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.nydus.VideoCapturer;
import com.belrozo.nydus.camera.AbsCameraCapture;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfIPCPort;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZoomShareUI;
import com.belrozo.videobox.confapp.bo.BOUI;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.state.ConfAudioState;
import com.belrozo.videobox.conference.state.ConfSessionState;
import com.belrozo.videobox.conference.state.ConfShareState;
import com.belrozo.videobox.conference.state.ConfUserState;
import com.belrozo.videobox.conference.state.ConfVideoState;
import com.belrozo.videobox.share.ScreenShareServiceForSDK;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.SdkFlags;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.utils.ZmServiceUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.internal.BOController;
import us.zoom.internal.RTCConference;
import us.zoom.internal.SDKCameraCaptureHelper;
import us.zoom.internal.SDKComponentProvider;
import us.zoom.internal.SDKMeetingHelper;
import us.zoom.internal.SDKMeetingUIController;
import us.zoom.internal.SDKModuleManager;
import us.zoom.internal.event.SDKBOUIEventHandler;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.event.SDKInterpretationUIEventHandler;
import us.zoom.internal.event.SDKQAUIEventHandler;
import us.zoom.internal.event.SDKShareUIEventHandler;
import us.zoom.internal.helper.SDKStateHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMemoryStorageHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKSettingHelper;
import us.zoom.sdk.SDKNotificationMgr;

public final class MeetingSdkServiceImpl
  implements MeetingSdkService
{
  private static final String TAG = "MeetingSDKModuleService";
  
  @Override
  @NonNull
  public final AudioController getAudioController()
  {
    return RTCConference.getAudioController();
  }
  
  @Override
  public final Bitmap getBackgroundBitmap()
  {
    return ZoomMeetingSDKSettingHelper.getInstance().getBackgroundBitmap();
  }
  
  @Override
  @NonNull
  public final MeetingComponentFactory getComponentFactory()
  {
    return SDKComponentProvider.getComponentFactory();
  }
  
  @Override
  @NonNull
  public final MeetingLifecycleHandler getMeetingUiController()
  {
    return SDKMeetingUIController.getLifecycleHandler();
  }
  
  @Override
  public final boolean handleReturnToConf(Context context, Intent intent)
  {
    // Returns false when no return-to-meeting handler is registered; otherwise the handler's
    // answer is returned.
    if (SDKMeetingHelper.getReturnToConfHandler() != null) {
      return SDKMeetingHelper.getReturnToConfHandler().handleReturnToConfNotify(context, intent);
    }
    return false;
  }
  
  @Override
  public final boolean handleUrl(Context context, String url)
  {
    return SDKMeetingHelper.handleUrl(context, url);
  }
  
  @Override
  public final void initModules()
  {
    // Each line below reaches a shared instance and initializes it: the UI event handlers, module
    // manager, state helper and BO controller.
    SDKConfUIEventHandler.getInstance().initialize();
    SDKModuleManager.getInstance().initialize();
    SDKStateHelper.getInstance().initialize();
    // Called only so that the instance gets created; the result is not kept.
    BOUI.getInstance();
    BOController.getInstance().initialize();
    SDKBOUIEventHandler.getInstance().initialize();
    SDKCustomEventHandler.getInstance().initialize();
    SDKInterpretationUIEventHandler.getInstance().initialize();
    SDKQAUIEventHandler.getInstance().initialize();
    SDKShareUIEventHandler.getInstance().initialize();
    // A new AnnotationToolHandlerImpl is attached on each call. From here on, AnnotationController
    // commands return true until releaseModules detaches it.
    AnnotationController.getInstance().setController(new AnnotationToolHandlerImpl());
    // A missing preference reads as false.
    boolean customizedMeetingUi = PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false);
    // Storage key 6020 always mirrors the preference. Key 6019 is written true only when the
    // preference is on and is never written false here, so turning the preference off later leaves
    // 6019 unchanged.
    ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanValue(6020, customizedMeetingUi, false);
    if (customizedMeetingUi) {
      ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanValue(6019, true, false);
    }
  }
  
  @Override
  public final void releaseModules()
  {
    // The annotation handler is detached near the start of teardown, so AnnotationController
    // commands return false from this point on.
    ZoomShareUI.clearInstance();
    AnnotationController.getInstance().setController(null);
    SDKStateHelper.getInstance().unInit();
    SDKModuleManager.getInstance().unInit();
    BOController.getInstance().unInit();
    ZMConfComponentMgr.getInstance().clearInstance();
    HeadsetUtil.getInstance().cleanListener();
    SDKCameraCaptureHelper.getInstance().clear();
    BOUI.clearInstance();
    ConfMgr.clearInstance();
    ConfIPCPort.clearInstance();
    // Drops the context held by AnnoHelper.
    AnnoHelper.getInstance().setContext(null);
    VideoCapturer.clearInstance();
    ConfDataHelper.getInstance().clearInstance();
    SDKBOUIEventHandler.getInstance().clear();
    SDKCustomEventHandler.getInstance().clear();
    SDKInterpretationUIEventHandler.getInstance().clear();
    SDKQAUIEventHandler.getInstance().clear();
    SDKShareUIEventHandler.getInstance().clear();
    SDKConfUIEventHandler.getInstance().clear();
    ZmUIUtils.stopProximityScreenOffWakeLock();
    SDKConfUIEventHandler.getInstance().clear();
    // After its clear call above, the QA handler's shared instance is also cleared here.
    SDKQAUIEventHandler.getInstance().clearInstance();
    // The conference session, user, share, video and audio state objects are cleared last.
    ConfSessionState.getInstance().clear();
    ConfUserState.getInstance().clear();
    ConfShareState.getInstance().clear();
    ConfVideoState.getInstance().clear();
    ConfAudioState.getInstance().clear();
  }
  
  @Override
  public final boolean isMeetingRunning()
  {
    return SDKMeetingHelper.isInMeeting();
  }
  
  @Override
  public final boolean isSdkEnabled()
  {
    // Reads the static flag at call time, so the answer follows whatever SdkFlags.sdkEnabled holds
    // at that moment.
    return SdkFlags.sdkEnabled;
  }
  
  @Override
  public final boolean isToolbarHidden()
  {
    // With no ConfParams yet, the toolbar is reported as shown.
    ConfParams confParams = ConfUiState.getInstance().getConfParams();
    if (confParams == null) {
      return false;
    }
    // Both bars must be disabled: a disabled bottom bar with an enabled title bar gives false.
    return (confParams.isBottomBarDisabled()) && (confParams.isTitleBarDisabled());
  }
  
  @Override
  public final void onAudioSourceTypeChanged2(int audioSourceType)
  {
    // Forwards the audio source type unchanged to the conference UI event handler.
    SDKConfUIEventHandler.getInstance().onAudioSourceTypeChanged(audioSourceType);
  }
  
  @Override
  public final void resetMeetingState()
  {
    SDKMeetingHelper.resetMeetingState();
  }
  
  @Override
  public final void setAudioMode(int mode)
  {
    // Writes true under key 6028 for every mode except 1. For example, mode 0 or 2 writes true and
    // mode 1 writes false. The third argument is true here, unlike the writes in initModules.
    ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanValue(6028, mode != 1, true);
  }
  
  @Override
  public final void setCameraCapture(AbsCameraCapture cameraCapture)
  {
    SDKCameraCaptureHelper.getInstance().setCameraCapture(cameraCapture);
  }
  
  @Override
  public final void showNotification(@androidx.annotation.NonNull android.content.Context context)
  {
    SDKNotificationMgr.showConfNotificationForSDK(context, false);
  }
  
  @Override
  public final void startScreenShareService()
  {
    VideoBoxApplication application = VideoBoxApplication.getNonNullInstance();
    // A null application ends the call without starting the service.
    if (application == null) {
      return;
    }
    ZmServiceUtils.startService(application, new Intent(application, ScreenShareServiceForSDK.class), true, false);
  }
  
  @Override
  public final void stopScreenShareService()
  {
    VideoBoxApplication application = VideoBoxApplication.getNonNullInstance();
    if (application == null) {
      return;
    }
    // Stops the service with an explicit Intent for the same class the start path uses.
    application.stopService(new Intent(application, ScreenShareServiceForSDK.class));
  }
}
