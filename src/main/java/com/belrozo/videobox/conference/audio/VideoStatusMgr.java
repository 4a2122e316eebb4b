/*
 * Holds local video state and timestamps for the meeting in one shared instance.
 * handleVideoStatusCmd records send and state times and, on the local user's status change, copies
 * the sending flag from the user's status, tells the UI and, when enabled, switches on the device
 * managed by KubiManager. checkAndResumeMyVideo restarts the camera after an activity comes back
 * if video was started before, keeping at most one failure dialog open; checkAndStopMyVideo stops
 * capture. Field values persist until reset().
 */
package com.belrozo.videobox.conference.audio;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoCapturer;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.event.MyVideoDeviceRunResult;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.kubi.KubiManager;
import com.belrozo.videobox.util.AlertDialogHelper;
import com.belrozo.videobox.utils.meeting.AudioHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public final class VideoStatusMgr {
  private static VideoStatusMgr instance = new VideoStatusMgr();
  private final String tag = "ZmVideoStatusMgr";
  /**
   * Milliseconds of the last video state change (cmd 11, or cmd 7 while nobody sends video); 0
   * until then.
   */
  private long lastVideoStateTime = 0;
  /**
   * Milliseconds of the last cmd 7, updated whatever the sending state.
   */
  private long lastSendingTime = 0;
  /**
   * Makes the audio-only speaker check in cmd 17 run at most once until reset().
   */
  private boolean audioSpeakerChecked = false;
  protected boolean mySending = false;
  @Nullable
  private ZMAlertDialog cameraFailedDialog;

  private VideoStatusMgr() {
  }

  public static VideoStatusMgr getInstance() {
    return instance;
  }

  /**
   * Any run type other than 2 hands the reported window handle to AudioHelper; type 2 leaves the
   * current handle unchanged.
   */
  public static void onMyVideoDeviceRunStarted(@NonNull final MyVideoDeviceRunResult runResult) {
    if (runResult.getRunType() != 2) {
      AudioHelper.setVideoHandle(runResult.getHWnd());
    }
  }

  public final boolean getMySending() {
    return mySending;
  }

  public final long getLastVideoStateTime() {
    return lastVideoStateTime;
  }

  public final boolean getAudioSpeakerChecked() {
    return audioSpeakerChecked;
  }

  public final void markAudioSpeakerChecked() {
    audioSpeakerChecked = true;
  }

  public final long getLastSendingTime() {
    return lastSendingTime;
  }

  /**
   * Gives up quietly unless the activity is a ZMActivity, a video session and conference context
   * exist, and leaving has not completed. It restarts only when video was marked started but the
   * session is stopped and the meeting is not in silent mode.
   */
  public final void checkAndResumeMyVideo(@NonNull final Activity activity) {
    ZMLog.d(tag, "checkAndResumeMyVideo activity is =" + activity);
    if (!(activity instanceof ZMActivity)) {
      ZMLog.e(tag, "checkAndResumeMyVideo activity is =" + activity);
      return;
    }
    VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();

    if (videoMgr == null) {
      ZMLog.e(tag, "checkAndResumeMyVideo : videoMgr is null");
      return;
    }

    if (ChatSessionCache.getInstance().isLeaveComplete()) {
      ZMLog.e(tag, "checkAndResumeMyVideo : isLeaveComplete");
      return;
    }
    ZMLog.i(tag, "checkAndResumeMyVideo: mIsVideoStarted=%b",
            ConfDataHelper.getInstance().isMyVideoStarted());
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    if (confContext == null) {
      return;
    }
    if (ConfDataHelper.getInstance().isMyVideoStarted() && !videoMgr.isVideoStarted()
            && !confContext.inSilentMode()) {
      boolean ret = videoMgr.startMyVideo(0);

      // If sending video is disabled, it returns before storing the result, so the started flag
      // stays set and a later resume tries again.
      if (!ret) {
        if (MeetingUtils.isSendVideoDisabled(4)) {
          return;
        }
        // only show a new dialog when none is currently showing
        if (cameraFailedDialog == null || !cameraFailedDialog.isShowing()) {
          cameraFailedDialog = null;
          cameraFailedDialog = AlertDialogHelper.showAlertDialog((ZMActivity) activity,
                  R.string.zm_alert_start_camera_failed_title,
                  R.string.zm_alert_start_camera_failed_msg, R.string.zm_btn_ok);
        }
      }
      // Storing a failed start clears the flag, so later resumes stop retrying until video is
      // started again.
      ConfDataHelper.getInstance().setMyVideoStarted(ret);
    }
  }

  /**
   * Stops when either the session or the capturer reports activity; returns false when there was
   * nothing to stop or the stop failed.
   */
  public static boolean checkAndStopMyVideo() {
    boolean isSuccess = false;
    ZMLog.d("ZmVideoStatusMgr", "checkAndStopMyVideo start");
    VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
    if (videoMgr != null && (videoMgr.isVideoStarted()
            || VideoCapturer.getInstance().isCapturing())) {
      ZMLog.d("ZmVideoStatusMgr", "checkAndStopMyVideo stopMyVideo");
      isSuccess = videoMgr.stopMyVideo(0);
    }
    return isSuccess;
  }

  protected final boolean handleVideoStatusCmd(int cmd, long userId, boolean isMyVideo) {
    switch (cmd) {
      // lastSendingTime always moves to now, lastVideoStateTime only when nobody is sending video.
      case 7:
        if (ConfMgr.getInstance().noOneIsSendingVideo()) {
          lastVideoStateTime = System.currentTimeMillis();
        }
        lastSendingTime = System.currentTimeMillis();
        return true;
      case 5:
        // Only the local user's status change is mirrored; others are still reported as handled.
        if (isMyVideo) {
          CmmUser my = ConfMgr.getInstance().getMyself();
          if (my != null) {
            ConfAppProtos.CmmVideoStatus videoStatus = my.getVideoStatusObj();
            if (videoStatus != null) {
              mySending = videoStatus.getIsSending();
              ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.MY_VIDEO_STATUS_CHANGED, null));
              if (mySending) {
                VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
                if (videoMgr != null) {
                  videoMgr.onMyVideoStarted();
                  CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                  if (confContext != null && confContext.isKubiEnabled()) {
                    videoMgr.turnKubiDeviceOnOFF(true);
                    KubiManager kubi = KubiManager.getInstance(VideoBoxApplication.getInstance());
                    if (kubi != null) {
                      kubi.setActive(true);
                    }
                  }
                }
              }
            }
          }
        }
        return true;
      case 11:
        lastVideoStateTime = System.currentTimeMillis();
        return true;
      default:
        return false;
    }
  }

  /**
   * Same steps as cmd 5 for the local user, written with early returns.
   */
  private void syncMyVideoStatus() {
    CmmUser my = ConfMgr.getInstance().getMyself();
    if (my == null) {
      return;
    }
    ConfAppProtos.CmmVideoStatus videoStatus = my.getVideoStatusObj();
    if (videoStatus == null) {
      return;
    }
    mySending = videoStatus.getIsSending();
    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.MY_VIDEO_STATUS_CHANGED, null));
    if (mySending) {
      VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
      if (videoMgr == null) {
        return;
      }
      videoMgr.onMyVideoStarted();
      CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
      if (confContext != null && confContext.isKubiEnabled()) {
        videoMgr.turnKubiDeviceOnOFF(true);
        KubiManager kubi = KubiManager.getInstance(VideoBoxApplication.getInstance());
        if (kubi != null) {
          kubi.setActive(true);
        }
      }
    }
  }

  private boolean handleAudioOnlyEvent(@NonNull CmdResult cmdResult) {
    switch (cmdResult.getCmd()) {
      case 17:
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
          return true;
        }
        // Runs once, after someone starts sending video; only an audio-only meeting then resets
        // the preferred loudspeaker status and re-evaluates the audio route. A missing context
        // still counts as handled.
        if (!audioSpeakerChecked && !ConfMgr.getInstance().noOneIsSendingVideo()) {
          audioSpeakerChecked = true;
          if (confContext.isAudioOnlyMeeting()) {
            AudioSessionMgr audioMgr = ConfMgr.getInstance().getAudioObj();
            if (audioMgr != null) {
              audioMgr.setPreferedLoudSpeakerStatus(-1);
              AudioStatusMgr.getInstance().updateAudioRoute();
            }
          }
        }
        return true;
    }
    return false;
  }

  /**
   * Clears times and flags; cameraFailedDialog is left as is.
   */
  public final void reset() {
    lastVideoStateTime = 0;
    lastSendingTime = 0;
    audioSpeakerChecked = false;
    mySending = false;
  }
}
