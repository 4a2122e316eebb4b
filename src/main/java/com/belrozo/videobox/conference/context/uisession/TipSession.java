/*
 * Shows tip-style feedback on the conference screen: a vote-submitted tip after a matching
 * activity result, and a timed live-streaming failure tip for one conf command key. The types it
 * listens for sit in static sets, filled once in the static block and shared by all instances.
 * onSessionAttached registers them with the dispatch nodes and onSessionDetached removes them.
 * Work that needs the screen is pushed as an EventAction through the activity's EventTaskManager
 * and runs later against the activity it is given.
 */
package com.belrozo.videobox.conference.context.uisession;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.context.UISessionManager;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.event.data.AnnounceText;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public final class TipSession extends InvitationSession {
  private static final String TAG = "ZmTipSession";
  /**
   * Static, so all TipSession instances register the same types, and a change here affects every
   * instance.
   */
  private static final HashSet<ZmConfInnerMsgType> innerMsgTypes = new HashSet<>();
  private static final HashSet<ZmConfUICmdType> uiCommandTypes = new HashSet<>();

  private HashMap<TipMessageType, ConfFragmentDialogHelper> tipViews = new HashMap<>();

  static {
    innerMsgTypes.add(ZmConfInnerMsgType.SHOW_MESSAGE_TIP);
    uiCommandTypes.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
  }

  public TipSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode innerMsgNode) {
    super(uiCmdNode, innerMsgNode);
  }

  @Override
  public final void onSessionAttached(@NonNull ZMActivity zmActivity, @NonNull ZmContextGroupSessionType zmContextGroupSessionType) {
    super.onSessionAttached(zmActivity, zmContextGroupSessionType);
    // A null node throws NullPointerException unless the app is in SDK mode with full logging off;
    // in that case registration is just skipped.
    if (uiCmdNode != null) {
      uiCmdNode.addConfUICommands(this, uiCommandTypes);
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
    if (uiCmdNode != null) {
      uiCmdNode.removeConfUICommands(this, uiCommandTypes);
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
  public final boolean onActivityResult(@NonNull ZMActivity zmActivity, int requestCode, int resultCode, @Nullable Intent data) {
    // With no attached activity, false is returned without calling the superclass.
    if (mActivity == null) {
      return false;
    }
    // Only RESULT_OK with request code 1011 is handled; any other pair goes to the superclass. One
    // string serves both the on-screen tip and the ANNOUNCE_TEXT_IN_UI message, which names
    // R.id.btnPoll as its view.
    if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
      ConfFragmentDialogHelper.show(mActivity, mActivity.getSupportFragmentManager(),
          TipMessageType.TIP_VOTE_SUBMITTED.name(), R.string.zm_polling_msg_vote_submited, R.drawable.zm_ic_tick);
      UISessionManager.getInstance().sendInnerMsg(zmActivity,
          new ConfInnerMsg(ZmConfInnerMsgType.ANNOUNCE_TEXT_IN_UI,
              new AnnounceText(R.id.btnPoll, R.string.zm_polling_msg_vote_submited)));
      return true;
    }
    return super.onActivityResult(zmActivity, requestCode, resultCode, data);
  }

  @Override
  public final <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> confInnerMsg) {
    ZMLog.d(getClass().getName(), "handleInnerMsg cmd=%s mActivity=" + mActivity, confInnerMsg.toString());
    if (confInnerMsg.getType() == ZmConfInnerMsgType.SHOW_MESSAGE_TIP) {
      // SHOW_MESSAGE_TIP is consumed with no action: the result only tells whether an activity is
      // attached, and the superclass never sees it.
      return mActivity != null;
    }
    return super.handleInnerMsg(confInnerMsg);
  }

  @Override
  public final <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> confUiCmdMessage) {
    ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", confUiCmdMessage.toString());
    ZmConfUICmdType cmd = confUiCmdMessage.getType();
    T data = confUiCmdMessage.getData();
    if (cmd == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && data instanceof CmdResult) {
      int key = ((CmdResult) data).getCmd();
      // Key 51 is the only CmdResult key taken here; the command's result is cast to int and used
      // as the live channel index.
      if (key == 51) {// 开直播字段回调
        int index = (int)((CmdResult) data).getResult();
        ZMLog.i(TAG, "sinkLiveStreamStartTimeOut");
        if (mActivity != null) {
          EventTaskManager taskManager = mActivity.getEventTaskManager();
          // When getEventTaskManager gives null, or no activity is attached, nothing is shown, yet
          // the command still returns true.
          if (taskManager != null) {
            taskManager.pushLater(new EventAction("sinkLiveStreamStartTimeOut") {
              @Override
              public void run(@NonNull IUIElement target) {
                if (target instanceof ZMActivity) {
                  final ZMActivity activity = (ZMActivity) target;
                  final ConfMgr confMgr = ConfMgr.getInstance();

                  CmmConfStatus confStatusObj = confMgr.getConfStatusObj();
                  if (confStatusObj == null) {
                    return;
                  }
                  String commandChannelName = confStatusObj.getLiveChannelsName(index);
                  // A null or empty channel name becomes an empty string, so the formatted message
                  // always gets a non-null argument.
                  if (ZmStringUtils.isEmptyOrNull(commandChannelName)) {
                    commandChannelName = "";
                  }
                  final String message = activity.getString(R.string.zm_alert_live_streaming_failed,
                          commandChannelName);

                  // The tip is shown under the TIP_LIVE_STREAM_START_FAIL tag, with 3000 as its
                  // duration argument.
                  ConfFragmentDialogHelper.show(activity.getSupportFragmentManager(),
                      TipMessageType.TIP_LIVE_STREAM_START_FAIL.name(), message, 3000L);
                } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                  throw new NullPointerException("ZmTipSession sinkLiveStreamStartTimeOut"); // 不能为 null
                }
              }
            });
          }
        }
        return true;
      }
    }
    return super.handleUICommand(confUiCmdMessage);
  }

  /**
   * 启动直播超时提醒
   */
  private void sinkLiveStreamStartTimeOut(int index) {
    // Runs the same steps as the key 51 branch of handleUICommand: the channel name is looked up
    // when the action runs, empty names fall back to an empty string, and a tip with duration 3000
    // is shown.
    ZMLog.i(TAG, "sinkLiveStreamStartTimeOut");
    if (mActivity == null) {
      return;
    }
    EventTaskManager taskManager = mActivity.getEventTaskManager();
    if (taskManager != null) {
      taskManager.pushLater(new EventAction("sinkLiveStreamStartTimeOut") {
        @Override
        public void run(@NonNull IUIElement target) {
          if (target instanceof ZMActivity) {
            final ZMActivity activity = (ZMActivity) target;
            final ConfMgr confMgr = ConfMgr.getInstance();

            CmmConfStatus confStatusObj = confMgr.getConfStatusObj();
            if (confStatusObj == null) {
              return;
            }
            // The index is captured from the parameter, so the lookup uses the value passed at
            // call time against the conf status current when the action runs.
            String commandChannelName = confStatusObj.getLiveChannelsName(index);
            if (ZmStringUtils.isEmptyOrNull(commandChannelName)) {
              commandChannelName = "";
            }
            final String message = activity.getString(R.string.zm_alert_live_streaming_failed,
                    commandChannelName);

            ConfFragmentDialogHelper.show(activity.getSupportFragmentManager(),
                TipMessageType.TIP_LIVE_STREAM_START_FAIL.name(), message, 3000L);
          } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
            throw new NullPointerException("ZmTipSession sinkLiveStreamStartTimeOut"); // 不能为 null
          }
        }
      });
    }
  }

}
