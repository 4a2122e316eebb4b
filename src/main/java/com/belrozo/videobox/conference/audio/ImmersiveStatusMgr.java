/*
 * Tracks immersive (custom video layout) state for the meeting as one shared instance, reacting to
 * layout commands, conference status changes and layout-package download results, and driving the
 * UI only by sending UI command messages. The host layout id read from ConfMgr picks which package
 * must be present; downloadProgress records a percent per layout id (1 to 100 while downloading or
 * done, 0 after failure). Enabling or updating the layout first checks that the host package is
 * downloaded and otherwise starts a download; a later successful download result re-enters the
 * same enable or update path. All state stays in place across calls until reset() restores the
 * initial values.
 */
package com.belrozo.videobox.conference.audio;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ZmNativeUIMgr;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.event.VideoLayoutDownloadResult;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.AudioHelper;

import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;

public final class ImmersiveStatusMgr {
  private static final String LOG_TAG = "ZmImmersiveStatusMgr";
  @NonNull
  private static ImmersiveStatusMgr instance = new ImmersiveStatusMgr();
  /**
   * -1 means no crop mode has been read yet, so the first cmd 84 counts as a change for any mode
   * other than -1.
   */
  private int lastCropMode = -1;
  private boolean immerseModeOn = false;
  private boolean immerseEnabled = false;
  /**
   * Only stored and returned through the accessors; no logic in this class reads it.
   */
  private boolean sceneFlag = false;
  /**
   * Set when the host layout id changes while immersive is already enabled; updateImmerseLayout
   * consumes it once to send a reload instead of a plain update.
   */
  private boolean layoutChanged = false;
  /**
   * Lets the incompatible-version tip show once; it is re-armed by a successful enable, a layout
   * reload, the mode turning off, or reset().
   */
  private boolean versionTipPending = true;
  @NonNull
  private String hostLayoutId = "";
  @NonNull
  private HashMap<String, Integer> downloadProgress = new HashMap<>();

  private ImmersiveStatusMgr() {
  }

  @NonNull
  public static ImmersiveStatusMgr getInstance() {
    return instance;
  }

  /**
   * Returns true only for cmd 84 or 85 while immersive mode is not globally disabled; any other
   * cmd returns false with no state change.
   */
  public final boolean handleLayoutCmd(int cmd) {
    if (ZmImmersiveMgr.getInstance().isImmerseModeDisabled()) {
      return false;
    }
    switch (cmd) {
      // A crop mode change clears the video handle and notifies the UI. A host layout change only
      // refreshes the resource path and marks layoutChanged; the layout itself is reloaded on the
      // next update.
      case 84:
        int cropMode = ConfMgr.getInstance().getVideoLayoutCropMode();
        if (cropMode != lastCropMode) {
          lastCropMode = cropMode;
          AudioHelper.setVideoHandle(0L);
          ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_CROP_CHANGED, null));
        }
        String packageName = ConfMgr.getInstance().getHostVideoLayoutID();
        if (!packageName.equals(hostLayoutId)) {
          hostLayoutId = packageName;
          ZmImmersiveMgr.getInstance().getDataMgr().refreshResBasePath(hostLayoutId);
          if (immerseEnabled) {
            layoutChanged = true;
          }
        }
        return true;
      // Clears both immersive user sets, then refreshes the layout when already enabled or tries a
      // first enable otherwise.
      case 85:
        ZmImmersiveMgr.getInstance().clearEraseBackgroundUserSet();
        ZmImmersiveMgr.getInstance().clearInSceneUserSet();
        if (immerseEnabled) {
          updateImmerseLayout();
        } else {
          enableImmerse();
        }
        return true;
    }
    return false;
  }

  public final <T> boolean handleConfStatus(@NonNull CmdResult cmdResult) {
    if (ZmImmersiveMgr.getInstance().isImmerseModeDisabled()) {
      return false;
    }
    switch (cmdResult.getCmd()) {
      // Switching off disables an active layout and re-arms the version tip; switching on only
      // records the flag, and enabling waits for cmd 85 or a finished download.
      case 182:
        immerseModeOn = ConfMgr.getInstance().isImmerseModeOn();
        if (!immerseModeOn) {
          if (immerseEnabled) {
            disableImmerse();
          }
          versionTipPending = true;
        }
        return true;
      // Re-shows the download bar only while the host package is partway through (for example 40);
      // stored 0 or 100 show nothing. Either way the result is reported as not handled.
      case 8:
        final Integer progress = downloadProgress.get(hostLayoutId);
        if (progress != null && progress > 0 && progress < 100) {
          ZMLog.d(LOG_TAG, "processConfReady: progress=" + progress);
          ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_SHOW_DOWNLOAD_BAR, null));
        }
        return false;
      default:
        return false;
    }
  }

  /**
   * Always returns true; return codes other than 3, 0 and 4 are ignored.
   */
  public final boolean onDownloadProgress(@NonNull VideoLayoutDownloadResult result) {
    switch (result.getRetCode()) {
      // progress update
      case 3: {
        String packageName = result.getLayoutId();
        int percent = result.getProgress();
        // Clamped to 1..100 so an in-progress entry is never 0, the value that marks failure; for
        // example a report of 0 is stored as 1, and 130 as 100.
        if (percent <= 0) {
          percent = 1;
        } else if (percent >= 100) {
          percent = 100;
        }
        downloadProgress.put(packageName, percent);
        break;
      }
      // package downloaded
      case 0: {
        String packageName = result.getLayoutId();
        if (!packageName.isEmpty()) {
          downloadProgress.put(packageName, 100);
          if (packageName.equals(hostLayoutId)) {
            ZmImmersiveMgr.getInstance().getDataMgr().refreshResBasePath(hostLayoutId);
            ConfActivityTracker.getInstance().sendUICmd(
                new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR, null));
            if (immerseEnabled) {
              updateImmerseLayout();
            } else {
              enableImmerse();
            }
          }
        }
        break;
      }
      // download failed
      case 4: {
        String packageName = result.getLayoutId();
        if (!packageName.isEmpty()) {
          downloadProgress.put(packageName, 0);
          if (packageName.equals(hostLayoutId)) {
            ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_TIP_DOWNLOAD_FAILED, null));
            ConfActivityTracker.getInstance().sendUICmd(
                new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR, null));
          }
        }
        break;
      }
    }
    return true;
  }

  /**
   * Shows the bar only when the host entry exists and lies strictly between 0 and 100.
   */
  private void showDownloadBarIfProgress() {
    final Integer progress = downloadProgress.get(hostLayoutId);
    if (progress == null) {
      return;
    }
    if (progress > 0 && progress < 100) {
      ZMLog.d(LOG_TAG, "processConfReady: progress=" + progress);
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_SHOW_DOWNLOAD_BAR, null));
    }
  }

  private void refreshImmerseMode() {
    immerseModeOn = ConfMgr.getInstance().isImmerseModeOn();
    if (!immerseModeOn) {
      if (immerseEnabled) {
        disableImmerse();
      }
      versionTipPending = true;
    }
  }

  private void onPackageDownloaded(@NonNull VideoLayoutDownloadResult result) {
    String packageName = result.getLayoutId();
    if (packageName.isEmpty()) {
      return;
    }
    downloadProgress.put(packageName, 100);
    if (packageName.equals(hostLayoutId)) {
      ZmImmersiveMgr.getInstance().getDataMgr().refreshResBasePath(hostLayoutId);
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR, null));
      if (immerseEnabled) {
        updateImmerseLayout();
      } else {
        enableImmerse();
      }
    }
  }

  private void onPackageDownloadFailed(@NonNull VideoLayoutDownloadResult result) {
    String packageName = result.getLayoutId();
    if (packageName.isEmpty()) {
      return;
    }
    downloadProgress.put(packageName, 0);
    if (packageName.equals(hostLayoutId)) {
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_TIP_DOWNLOAD_FAILED, null));
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR, null));
    }
  }

  private void updateDownloadProgress(@NonNull VideoLayoutDownloadResult result) {
    String packageName = result.getLayoutId();
    int percent = result.getProgress();
    if (percent <= 0) {
      percent = 1;
    } else if (percent >= 100) {
      percent = 100;
    }
    downloadProgress.put(packageName, percent);
  }

  private void refreshLayoutCrop() {
    int cropMode = ConfMgr.getInstance().getVideoLayoutCropMode();
    if (cropMode != lastCropMode) {
      lastCropMode = cropMode;
      AudioHelper.setVideoHandle(0L);
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_CROP_CHANGED, null));
    }
    String packageName = ConfMgr.getInstance().getHostVideoLayoutID();
    if (!packageName.equals(hostLayoutId)) {
      hostLayoutId = packageName;
      ZmImmersiveMgr.getInstance().getDataMgr().refreshResBasePath(hostLayoutId);
      if (immerseEnabled) {
        layoutChanged = true;
      }
    }
  }

  private void resetImmerseUsers() {
    ZmImmersiveMgr.getInstance().clearEraseBackgroundUserSet();
    ZmImmersiveMgr.getInstance().clearInSceneUserSet();
    if (immerseEnabled) {
      updateImmerseLayout();
    } else {
      enableImmerse();
    }
  }

  /**
   * Needs the mode on and a host layout id. Without the package it starts a download and returns;
   * the success result calls back into this method. If the XML fails to load, immerseEnabled stays
   * false and no UI command is sent.
   */
  private void enableImmerse() {
    if (!immerseModeOn) {
      return;
    }
    if (hostLayoutId.isEmpty()) {
      return;
    }
    if (!isPackageDownloaded(hostLayoutId)) {
      downloadPackage(hostLayoutId);
      return;
    }
    // The bar is hidden before the load, so it is gone even if loading fails.
    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR, null));
    String xml = ConfMgr.getInstance().getFloatLayoutAsXml();
    if (!ZmImmersiveMgr.getInstance().getDataMgr().loadCustomLayoutByXmlString(xml)) {
      return;
    }
    versionTipPending = true;
    immerseEnabled = true;
    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_ENABLE, null));
  }

  /**
   * Unlike enableImmerse, it does not check immerseModeOn. Failing to start a needed download or
   * to load the XML turns immersive off instead of leaving a stale layout on screen.
   */
  private void updateImmerseLayout() {
    if (hostLayoutId.isEmpty()) {
      return;
    }
    if (!isPackageDownloaded(hostLayoutId)) {
      if (!downloadPackage(hostLayoutId)) {
        disableImmerse();
      }
      return;
    }
    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR, null));
    String xml = ConfMgr.getInstance().getFloatLayoutAsXml();
    if (!ZmImmersiveMgr.getInstance().getDataMgr().loadCustomLayoutByXmlString(xml)) {
      disableImmerse();
      return;
    }
    // A pending layout change is reported once as a reload and then cleared; later updates send a
    // plain update.
    if (layoutChanged) {
      layoutChanged = false;
      versionTipPending = true;
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_UPDATE_RELOAD, null));
    } else {
      ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_UPDATE, null));
    }
  }

  /**
   * Clears the immersive data and notifies the UI; layoutChanged and the progress map keep their
   * values.
   */
  private void disableImmerse() {
    immerseEnabled = false;
    ZmImmersiveMgr.getInstance().clearData();
    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_DISABLE, null));
  }

  /**
   * Reports not downloaded when there is no conference context.
   */
  private static boolean isPackageDownloaded(@NonNull String packageName) {
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    if (confContext == null) {
      return false;
    }
    return confContext.isImmersePackageDownloaded(packageName);
  }

  /**
   * Returns false without a conference context or when the layout is not compatible. The tip shows
   * on the first incompatible attempt only, for example two failed attempts in a row give one tip.
   * On success progress is seeded at 1 so the show-bar checks see it as in progress.
   */
  private boolean downloadPackage(@NonNull String packageName) {
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    if (confContext == null) {
      return false;
    }
    if (!ZmNativeUIMgr.getInstance().isLayoutCompatible(packageName, ZmImmersiveMgr.getInstance().isSceneController())) {
      if (versionTipPending) {
        versionTipPending = false;
        ConfActivityTracker.getInstance().sendUICmd(
            new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_TIP_VERSION_INCOMPATIBLE, null));
      }
      return false;
    }
    ConfMgr.getInstance().downloadVideoLayout(hostLayoutId);
    downloadProgress.put(packageName, 1);
    ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage(ZmConfUICmdType.IMMERSE_MODE_SHOW_DOWNLOAD_BAR, null));
    return true;
  }

  public final int getCropMode() {
    return lastCropMode;
  }

  @NonNull
  private String getHostLayoutId() {
    return hostLayoutId;
  }

  private boolean isImmerseModeOn() {
    return immerseModeOn;
  }

  public final boolean isImmerseEnabled() {
    return immerseEnabled;
  }

  public final boolean getSceneFlag() {
    return sceneFlag;
  }

  public final void setSceneFlag(boolean sceneFlag) {
    this.sceneFlag = sceneFlag;
  }

  /**
   * Restores every field to its initial value and empties the progress map; the instance itself is
   * kept.
   */
  public final void reset() {
    lastCropMode = -1;
    immerseModeOn = false;
    immerseEnabled = false;
    sceneFlag = false;
    layoutChanged = false;
    versionTipPending = true;
    hostLayoutId = "";
    downloadProgress.clear();
  }

  /**
   * Returns 0 both when the host layout has no entry and when its download failed.
   */
  public final int getDownloadProgress() {
    final Integer progress = downloadProgress.get(hostLayoutId);
    if (progress == null) {
      return 0;
    }
    return progress;
  }
}
