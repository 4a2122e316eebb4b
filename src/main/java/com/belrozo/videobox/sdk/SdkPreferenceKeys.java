/*
 * Names the preference keys read by the SDK layer, plus two request code values. All five keys
 * declared in MeetingPreferences appear here with identical values. SDK_USE_CUSTOMIZED_MEETING_UI
 * is the key that MeetingSdkServiceImpl.initModules reads before it writes the customized-UI flags
 * into SDK memory storage.
 */
package com.belrozo.videobox.sdk;

public final class SdkPreferenceKeys
{
  /**
   * Each value is a literal preference key. Changing one leaves earlier stored settings
   * unreachable under the new key, and every copy elsewhere must change with it.
   */
  public static final String ALWAYS_SHOW_MEETING_TOOLBAR = "always_show_meeting_toolbar";
  public static final String CAMERA_ANTIBANDING = "camera_antibanding";
  public static final String DISABLE_COPY_URL = "disable_copy_url";
  public static final String DISABLE_LEAVE_TASK_REMOVED = "disable_leave_task_removed";
  public static final String GALLERY_VIEW_CAPACITY = "gallery_view_capcity";
  public static final String HIDE_NO_VIDEO_USERS = "hide_no_video_users";
  public static final String LARGE_SHARE_VIDEO_SCENE_MODE = "large_share_video_scene_mode";
  public static final String NO_GALLERY_VIDEOS_VIEW = "no_gallery_videos_view";
  public static final String NO_LEAVE_MEETING_BUTTON_FOR_HOST = "no_leave_meeting_button_for_host";
  public static final String NO_USER_JOIN_OR_LEAVE_TIP = "no_user_join_or_leave_tip";
  public static final String NO_VIDEO_TILE_ON_SHARE_SCREEN = "no_video_tile_on_share_screen";
  /**
   * These two ints share the class with the string keys but are not preference keys; they hold
   * 62231 and 62232.
   */
  public static final int REQUEST_CODE_FIRST = 62231;
  public static final int REQUEST_CODE_SECOND = 62232;
  /**
   * Same literal as KEY_CONF_NOTIFICATION_CHANNEL_ID in MeetingPreferences.
   */
  public static final String SDK_CONF_NOTIFICATION_CHANNEL_ID = "sdk_conf_notification_channel_id";
  public static final String SDK_ENABLE_720P = "sdk_enable_720p";
  public static final String SDK_ENABLE_CLAIM_HOST_WITH_HOSTKEY = "sdk_enable_claim_host_with_hostkey";
  public static final String SDK_ENABLE_CONF_NOTIFICATION = "sdk_enable_conf_notification";
  public static final String SDK_ENABLE_VIDEO_ON_WHEN_MY_SHARE = "sdk_enable_video_on_when_my_share";
  public static final String SDK_ENABLE_ZOOMAUTHREALNAME_MEETINGUI_SHOWN = "sdk_enable_zoomauthrealname_meetingui_shown";
  public static final String SDK_HIDE_SCREEN_SHARE_TOOLBAR_ANNOTATION = "sdk_hide_screen_share_toolbar_annotation";
  public static final String SDK_HIDE_SCREEN_SHARE_TOOLBAR_STOPSHARE = "sdk_hide_screen_share_toolbar_stopshare";
  public static final String SDK_MEETING_HIDDEN_POLL = "sdk_meeting_hidden_poll";
  public static final String SDK_MEETING_HIDDEN_QA = "sdk_meeting_hidden_qa";
  public static final String SDK_MEETING_NOTIFICATION_PRIORITY = "sdk_meeting_notification_priority";
  public static final String SDK_NO_CHAT = "sdk_no_chat";
  public static final String SDK_NO_INVITE = "sdk_no_invite";
  public static final String SDK_NO_INVITE_ROOM_CALL_IN = "sdk_no_invite_room_call_in";
  public static final String SDK_NO_INVITE_ROOM_CALL_OUT = "sdk_no_invite_room_call_out";
  /**
   * MeetingSdkServiceImpl.initModules reads this key with a default of false.
   */
  public static final String SDK_USE_CUSTOMIZED_MEETING_UI = "sdk_use_customized_meeting_ui";
  public static final String SWITCH_VIDEO_LAYOUT_BY_USER_COUNT = "switch_video_layout_according_to_user_count";
  public static final String SWITCH_VIDEO_LAYOUT_USER_COUNT_THRESHOLD = "switch_video_layout_user_count_threshold";
}
