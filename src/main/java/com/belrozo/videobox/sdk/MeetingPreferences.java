/*
 * Reads boolean display options from stored preferences. Each option counts as set only when the
 * application runs in SDK mode and the stored value is true, and a missing value reads as false.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.PreferenceUtil;

public final class MeetingPreferences
{
  /**
   * These values equal the matching SdkPreferenceKeys constants. The getters below use the same
   * literals directly rather than these fields, so renaming a key means changing every copy.
   */
  public static final String KEY_ALWAYS_SHOW_MEETING_TOOLBAR = "always_show_meeting_toolbar";
  public static final String KEY_CONF_NOTIFICATION_CHANNEL_ID = "sdk_conf_notification_channel_id";
  public static final String KEY_LARGE_SHARE_VIDEO_SCENE_MODE = "large_share_video_scene_mode";
  public static final String KEY_NO_LEAVE_MEETING_BUTTON_FOR_HOST = "no_leave_meeting_button_for_host";
  public static final String KEY_NO_VIDEO_TILE_ON_SHARE_SCREEN = "no_video_tile_on_share_screen";
  
  public static boolean isAlwaysShowMeetingToolbar()
  {
    // The returned instance is discarded; only the call itself is kept, and it runs before the
    // SDK-mode check.
    VideoBoxApplication.getNonNullInstance();
    // The && short-circuits, so outside SDK mode the preference is never read.
    return (VideoBoxApplication.isSDKMode()) && (PreferenceUtil.readBooleanValue("always_show_meeting_toolbar", false));
  }
  
  public static boolean isLargeShareVideoSceneMode()
  {
    VideoBoxApplication.getNonNullInstance();
    return (VideoBoxApplication.isSDKMode()) && (PreferenceUtil.readBooleanValue("large_share_video_scene_mode", false));
  }
  
  private static boolean isNoVideoTileOnShareScreen()
  {
    VideoBoxApplication.getNonNullInstance();
    return (VideoBoxApplication.isSDKMode()) && (PreferenceUtil.readBooleanValue("no_video_tile_on_share_screen", false));
  }
  
  public static boolean isNoLeaveMeetingButtonForHost()
  {
    VideoBoxApplication.getNonNullInstance();
    return (VideoBoxApplication.isSDKMode()) && (PreferenceUtil.readBooleanValue("no_leave_meeting_button_for_host", false));
  }
}
