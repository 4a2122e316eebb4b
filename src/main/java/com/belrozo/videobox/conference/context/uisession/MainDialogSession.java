/*
 * Routes conference UI commands and inner messages to dialogs on the meeting screen. At most one
 * ZMAlertDialog is kept per ZmAlertDialogType and one ZMDialogFragment per ZmDialogFragmentType,
 * in the inherited alertDialogs and dialogFragments maps. The constructor adds its types to the
 * inherited uiCmdTypes and innerMsgTypes sets; onSessionAttached registers them with the dispatch
 * nodes and onSessionDetached removes them, so the two calls pair up. Most command handlers push
 * an EventAction onto the activity's event task manager, and that action builds the dialog later
 * on the activity it is handed. Each show path first removes and dismisses any dialog stored under
 * the same type.
 */
package com.belrozo.videobox.conference.context.uisession;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.context.UISession;
import com.belrozo.videobox.conference.context.UISessionManager;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.event.AlertDialogData;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.dialog.LiveStreamDialog;
import com.belrozo.videobox.dialog.NdiBroadcastStatusDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.MultiVanityUrlsDialog;
import com.belrozo.videobox.dialog.UnreliableVanityUrlDialog;
import com.belrozo.videobox.dialog.VerifyMeetingInfoDialog;
import com.belrozo.videobox.fragment.RecordControlFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.InterpretationDialogHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * 会议主界面的弹窗会话，管理 ZMAlertDialog 和 ZMDialogFragment 两种弹窗
 */
public final class MainDialogSession extends NormalDialogSession {

  private static final String TAG = "ZmConfMainDialogSession";



  /**
   * Either node may be null when the session is built; a null node only causes an error later, in
   * onSessionAttached or onSessionDetached.
   */
  public MainDialogSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode innerMsgNode) {
    super(uiCmdNode, innerMsgNode);
    uiCmdTypes.add(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO);
    uiCmdTypes.add(ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS);
    uiCmdTypes.add(ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL);
    uiCmdTypes.add(ZmConfUICmdType.JB_CONFIRM_MEETING_STATUS);
    uiCmdTypes.add(ZmConfUICmdType.CALL_OUT_STATUS_CHANGED);

    uiCmdTypes.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);

    innerMsgTypes.add(ZmConfInnerMsgType.MODE_VIEW_CHANGED);
    innerMsgTypes.add(ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE);
  }

  @Override
  public final void onSessionAttached(@NonNull ZMActivity zmActivity, @NonNull ZmContextGroupSessionType zmContextGroupSessionType) {
    super.onSessionAttached(zmActivity, zmContextGroupSessionType);
    // A null node throws NullPointerException unless the app is in SDK mode with full logging off;
    // in that case registration is silently skipped.
    if (uiCmdNode != null) {
      uiCmdNode.addConfUICommands(this, uiCmdTypes);
    } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
      throw new NullPointerException("addConfUICommands"); // 不能为 null
    }
    if (innerMsgNode != null) {
      innerMsgNode.addConfInnerMsgTypes(this, innerMsgTypes);
    } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
      throw new NullPointerException("addConfInnerMsgTypes"); // 不能为 null
    }
  }

  @Override
  public final void onSessionDetached(@NonNull ZMActivity zmActivity) {
    super.onSessionDetached(zmActivity);
    // Mirrors onSessionAttached, with the same type sets and the same rule for null nodes.
    if (uiCmdNode != null) {
      uiCmdNode.removeConfUICommands(this, uiCmdTypes);
    } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
      throw new NullPointerException("removeConfUICommands"); // 不能为 null
    }
    if (innerMsgNode != null) {
      innerMsgNode.removeConfInnerMsgTypes(this, innerMsgTypes);
    } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
      throw new NullPointerException("removeConfInnerMsgTypes"); // 不能为 null
    }
  }

  @Override
  public final boolean onUserStatusChanged(int sourceType, int cmd, long userId, int userAction) {
    ZMLog.d(getClass().getName(), "onUserStatusChanged cmd=%d userId=%d userAction=%d", cmd, userId, userAction);
    return super.onUserStatusChanged(sourceType, cmd, userId, userAction);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> confUiCmdMessage) {
    ZMLog.d(getClass().getName(), "handleUICommand cmd=%s mActivity=" + mActivity, confUiCmdMessage.toString());
    // With no attached activity nothing can be queued, so the command is reported as not handled
    // and never reaches the superclass.
    if (mActivity == null) {
      return false;
    }
    ZmConfUICmdType cmd = confUiCmdMessage.getType();
    T data = confUiCmdMessage.getData();
    if (cmd == ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO) {
      // The dialog is not shown at once: the action is pushed under a name and runs later with the
      // activity as its target, which it casts to ZMActivity.
      mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfVerifyMeetingInfo", new EventAction("sinkJoinConfVerifyMeetingInfo") {
        @Override
        public void run(@NonNull IUIElement target) {
          VerifyMeetingInfoDialog.show((ZMActivity) target);
        }
      });
      return true;
    } else if (cmd == ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS) {
      mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfConfirmMultiVanityURLs", new EventAction("sinkJoinConfConfirmMultiVanityURLs") {
        @Override
        public void run(@NonNull IUIElement target) {
          // A target that is not a ZMActivity shows nothing; it throws only outside SDK mode, or
          // when full logging is on.
          if (target instanceof ZMActivity) {
            MultiVanityUrlsDialog.show(((ZMActivity)target).getSupportFragmentManager());
          } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
            throw new NullPointerException("ZmConfMainDialogSession JB_CONFIRM_MULTI_VANITY_URLS"); // 不能为 null
          }
        }
      });
      return true;
    } else if (cmd == ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL) {
      mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfConfirmUnreliableVanityURL", new EventAction("sinkJoinConfConfirmUnreliableVanityURL") {
        @Override
        public void run(@NonNull IUIElement target) {
          if (target instanceof ZMActivity) {
            final CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // The confirm info is read when the action runs, not when the command arrives; with no
            // conf context the dialog is skipped.
            if (confContext == null) {
              return;
            }
            CustomizeInfo joinMeetingConfirmInfo = confContext.getJoinMeetingConfirmInfo();
            UnreliableVanityUrlDialog.show(((ZMActivity)target).getSupportFragmentManager(), joinMeetingConfirmInfo);
          } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
            throw new NullPointerException("ZmConfMainDialogSession JB_CONFIRM_UNRELIABLE_VANITY_URL"); // 不能为 null
          }
        }
      });
      return true;
    } else if (cmd == ZmConfUICmdType.JB_CONFIRM_MEETING_STATUS) {
      // The engine asks for a passcode or a name: the screen waits for the user's join info.
      if (mActivity instanceof ConfActivity) {
        ((ConfActivity) mActivity).getRetainedFragment().setJoinPending(true);
      }
      // The command counts as handled even when the activity is not a ConfActivity and no flag is
      // set.
      return true;
    } else if (cmd == ZmConfUICmdType.CALL_OUT_STATUS_CHANGED && data instanceof Long) {
      // Only a call to my phone started in this meeting is followed here.
      if (ConfDataHelper.getInstance().ismIsNeedHandleCallOutStatusChangedInMeeting()) {
        // The status is copied into a final local so that the deferred action sees the value
        // carried by this command.
        final long status = (Long) data;
        mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkCallOutStatusChanged", new EventAction("sinkCallOutStatusChanged") {
          @Override
          public void run(@NonNull IUIElement target) {
            MeetingUtils.handleCallOutStatusChanged((ZMActivity) target, status);
          }
        });
      }
      // True is returned whether or not the flag let the action be queued, so the superclass never
      // sees this command; data that is not a Long falls through to the superclass instead.
      return true;
    } else if (cmd == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && data instanceof CmdResult) {
      // Only cmd keys 83 and 47 are taken here; any other key, or data that is not a CmdResult,
      // goes on to the superclass.
      int key = ((CmdResult) data).getCmd();
      if (key == 83) {// 录制提醒
        // The reminder is queued with pushLater, while the timeout alert in postCmrStartTimeOut is
        // queued with push.
        postReminderRecording();
        return true;
      } else if (key == 47) {// CMR START Timeout
        postCmrStartTimeOut();
        return true;
      }
    }
    return super.handleUICommand(confUiCmdMessage);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> confInnerMsg) {
    ZMLog.d(getClass().getName(), "handleInnerMsg cmd=%s mActivity=" + mActivity, confInnerMsg.toString());
    ZmConfInnerMsgType msgType = confInnerMsg.getType();
    T data = confInnerMsg.getData();
    // SHOW_ALERT_DIALOG is handled even with no activity attached, since the dialog comes from the
    // builder in the data; data of any other type is dropped, yet true is still returned.
    if (msgType == ZmConfInnerMsgType.SHOW_ALERT_DIALOG) {
      if (data instanceof AlertDialogData) {
        showAlertDialog((AlertDialogData) data);
      }
      return true;
    } else if (msgType == ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT) {
      // When the screen is missing or inactive, false leaves the message unhandled, and the
      // superclass is not called either.
      if (mActivity == null || !mActivity.isActive()) {
        return false;
      }
      if (data instanceof ZmDialogFragmentType) {
        ZmDialogFragmentType fragmentType = (ZmDialogFragmentType) data;
        // The old fragment is removed before the type is matched, so a type with no branch below
        // ends with nothing stored. LanguageInterpretationDialog is shown without being stored, so
        // this map cannot dismiss it later.
        ZMDialogFragment dialogFragment = dialogFragments.remove(fragmentType);
        if (dialogFragment != null && dialogFragment.isShowing()) {
          dialogFragment.dismiss();
        }

        if (fragmentType == ZmDialogFragmentType.RecordControl) {
          // 标准录制控制条
          dialogFragment = RecordControlFragment.show(mActivity.getSupportFragmentManager());
          dialogFragments.put(fragmentType, dialogFragment);
        } else if (fragmentType == ZmDialogFragmentType.LiveStreamDialog) {
          // 直播状态弹窗
          dialogFragment = LiveStreamDialog.show(mActivity);
          dialogFragments.put(fragmentType, dialogFragment);
        } else if (fragmentType == ZmDialogFragmentType.LanguageInterpretationDialog) {
          // 同声传译
          InterpretationDialogHelper.show(mActivity);
        } else if (fragmentType == ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED) {
          // NDI Dialog
          dialogFragment = NdiBroadcastStatusDialog.show(mActivity);
          dialogFragments.put(fragmentType, dialogFragment);
        }
      }
      return true;
    } else if (msgType == ZmConfInnerMsgType.MODE_VIEW_CHANGED) {
      // 如果已经进入静默模式，且显示录制提示的，则销毁
      if (data instanceof ZMConfEnumViewMode && data == ZMConfEnumViewMode.SILENT_VIEW) {
        // Only a switch to SILENT_VIEW drops the stored recording reminder; for example, a
        // reminder shown in normal view is removed and dismissed on that switch, while other modes
        // leave it in place.
        ZMDialogFragment reminder = dialogFragments.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
        if (reminder != null && reminder.isShowing()) {
          reminder.dismiss();
        }
      }
      return true;
    } else if (msgType == ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE) {
      // 进入或退出驾车模式的。
      ZMAlertDialog alertDialog = alertDialogs.remove(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
      // Entering and leaving driver mode both drop the BANDWIDTH_LIMIT_DISABLE_VIDEO alert; the
      // message data is not read.
      if (alertDialog != null && alertDialog.isShowing()) {
        alertDialog.dismiss();
      }
      return true;
    }
    return super.handleInnerMsg(confInnerMsg);
  }

  /**
   * 显示会议录制提醒
   */
  private void postReminderRecording() {
    ZMLog.i(TAG, "sinkReminderRecording");
    if (mActivity == null) {
      return;
    }
    // The action looks up the Dialog session registered for the target activity instead of using
    // this instance. The reminder is therefore shown by whichever MainDialogSession is attached to
    // that activity when the action runs.
    mActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkReminderRecording", new EventAction("sinkReminderRecording") {
      @Override
      public void run(@NonNull IUIElement target) {
        if (target instanceof ZMActivity) {
          ZMActivity activity = (ZMActivity) target;
          UISession session = UISessionManager.getInstance().getSession(activity, ZmUISessionType.Dialog);
          if (session instanceof MainDialogSession) {
            ((MainDialogSession) session).showRecordingReminder();
          } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
            throw new NullPointerException("ZmConfMainDialogSession sinkReminderRecording"); // 不能为 null
          }
        }
      }
    });
  }

  /**
   * 显示录制提醒弹窗（非静默模式且界面活动时）
   */
  private void showRecordingReminder() {
    // When the activity is missing, inactive or in silent mode nothing happens, and any stored
    // reminder stays as it is.
    if (mActivity != null && mActivity.isActive() && !MeetingUtils.isInSilentMode()) {
      // 先删除已经存在的
      ZMDialogFragment prevDialog = dialogFragments.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
      if (prevDialog != null && prevDialog.isShowing()) {
        prevDialog.dismiss();
      }
      // The reminder is shown with its class name as the fragment tag, then stored so that a later
      // reminder or a switch to SILENT_VIEW can dismiss it.
      ZMDialogFragment reminder = RecordingReminderDialog.newInstance();
      reminder.show(mActivity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
      // 设置新的
      dialogFragments.put(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, reminder);
    }
  }

  /**
   * 启动云录制超时提醒
   */
  private void postCmrStartTimeOut() {
    if (mActivity == null) {
      return;
    }
    mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkCMRStartTimeOut", new EventAction("sinkCMRStartTimeOut") {
      @Override
      public void run(@NonNull IUIElement target) {
        if (target instanceof ZMActivity) {
          // Builds a cancelable alert whose OK listener does nothing. It hands the alert to this
          // session's showAlertDialog under CMR_TIMEOUT_MESSAGE, which replaces any earlier
          // timeout alert.
          final ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder((ZMActivity) target)
              .setTitle(R.string.zm_record_msg_start_cmr_timeout)
              .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
              }).setCancelable(true);
          showAlertDialog(new AlertDialogData(builder, ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
        } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
          throw new NullPointerException("ZmConfMainDialogSession sinkCMRStartTimeOut"); // 不能为 null
        }
      }
    });
  }

  // 显示弹窗，先关闭同类型的旧弹窗
  private void showAlertDialog(@NonNull AlertDialogData alertDialogData) {
    // Dialogs are keyed by type: two CMR_TIMEOUT_MESSAGE requests in a row leave only the second
    // dialog shown and stored.
    ZMAlertDialog alertDialog = alertDialogs.remove(alertDialogData.getType());
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }

    // create() runs on every call, so each request turns its builder into a fresh dialog rather
    // than reusing the one just dismissed.
    alertDialog = alertDialogData.getBuilder().create();
    alertDialog.show();

    alertDialogs.put(alertDialogData.getType(), alertDialog);
  }

  // 隐藏弹窗
  private void dismissAlertDialog(@NonNull ZmAlertDialogType alertDialogType) {
    // The entry is removed even when its dialog is not showing, so the map no longer holds it
    // either way.
    ZMAlertDialog alertDialog = alertDialogs.remove(alertDialogType);
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
  }


}
