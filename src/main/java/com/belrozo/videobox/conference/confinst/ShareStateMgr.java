/*
 * Lazily created singleton that holds the current share source as a ConfInstUser, together with a
 * list of share UI listeners. setActiveSource and resetActiveSource replace the source object
 * instead of changing it, so a reference taken from getActiveSource keeps its old values.
 * ConfInstMgr reads getConfInstType to pick the active share manager. The notify methods only pass
 * events to each registered listener on the calling thread and never touch the active source, so
 * callers must update it separately.
 */
package com.belrozo.videobox.conference.confinst;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.jni.share.IZoomShareUIListener;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

public final class ShareStateMgr {

  @Nullable
  private static ShareStateMgr instance = null;

  /**
   * Entries are cast to IZoomShareUIListener on dispatch, which holds as long as entries are added
   * through addListener.
   */
  @NonNull
  protected ListenerList listeners = new ListenerList();

  /**
   * Only seeds the initial active source with type 1; later type changes live in activeSource, not
   * here.
   */
  private int confInstType = 1;

  @NonNull
  private ConfInstUser activeSource = new ConfInstUser(confInstType, 0);

  public final int getConfInstType() {
    // Reads the type from activeSource rather than the confInstType field, so it follows
    // setActiveSource.
    return activeSource.getConfInstType();
  }

  @NonNull
  public final ConfInstUser getActiveSource() {
    return activeSource;
  }

  public final void resetActiveSource() {
    // Keeps the current instance type and clears the user, so (2, 77) becomes (2, 0).
    activeSource = new ConfInstUser(activeSource.getConfInstType(), 0);
  }

  public final void setActiveSource(int confinstType, long userId) {
    // A zero userId means no specific user; isActiveSource shows how that compares.
    activeSource = new ConfInstUser(confinstType, userId);
  }

  /**
   * 是否是正在分享的分享源
   */
  public final boolean isActiveSource(int confInstType, long userId) {
    // confinstType
    if (confInstType != activeSource.getConfInstType()) {
      // A type mismatch rules out a match before any user id is checked, so active (2, 0) never
      // matches query (1, 0).
      return false;
    }

    // check userId
    // 0 0
    if (userId == 0 && activeSource.getUserId() == 0) {
      // When both ids are zero they match without consulting the conference status.
      return true;
    }

    // When both ids are nonzero this is a plain equality test: active 42 against query 42 is true,
    // against 43 false.
    if (userId != 0 && activeSource.getUserId() != 0) {
      return activeSource.getUserId() == userId;
    }

    // Here exactly one id is zero; the default ConfMgr status is used whatever the instance type,
    // and a missing status object counts as no match.
    CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
    if (confStatusObj == null) {
      return false;
    }

    // So zero stands for the local user: active (1, 0) matches query (1, 42) only if 42 is myself,
    // and the reverse case checks the active id instead.
    if (userId != 0) {
      return confStatusObj.isMyself(userId);
    }

    return confStatusObj.isMyself(activeSource.getUserId());
  }

  /**
   * Lazy creation under the class lock, so concurrent first calls get one shared instance.
   */
  @NonNull
  public static synchronized ShareStateMgr getInstance() {
    if (instance == null) {
      instance = new ShareStateMgr();
    }
    return instance;
  }

  private ShareStateMgr() {
  }

  public final void addListener(@Nullable IZoomShareUIListener l) {
    // Null listeners are ignored without error.
    if (l == null) {
      return;
    }
    IListener[] listenersArray = listeners.getAll();
    // Comparison is by reference; an object that is already registered is removed before it is
    // added, so it is never registered twice.
    for (int i = 0; i < listenersArray.length; i++) {
      if (listenersArray[i] == l) {
        removeListener((IZoomShareUIListener) (listenersArray[i]));
      }
    }
    listeners.add(l);
  }

  public final void removeListener(IZoomShareUIListener l) {
    listeners.remove(l);
  }

  public final void notifyShareSettingTypeChanged(int confinstType, int type) {
    // Each notify method follows this pattern: fetch all listeners, skip if the array is null, and
    // call the matching callback with the arguments unchanged.
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSettingTypeChanged(confinstType, type);
      }
    }
  }

  public final void notifyActiveShareSourceChanged(int confinstType, long sharerId) {
    // Does not update activeSource; call setActiveSource first if listeners read getActiveSource
    // during this callback.
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnActiveShareSourceChanged(confinstType, sharerId);
      }
    }
  }

  /**
   * No size values travel with this event, only the instance type and the sharer id.
   */
  public final void notifyShareContentSizeChanged(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareContentSizeChanged(confinstType, sharerId);
      }
    }
  }

  public final void notifyShareSourceSendStatusChanged(int confinstType, long userId, boolean sending) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceSendStatusChanged(confinstType, userId, sending);
      }
    }
  }

  /**
   * shareType is forwarded as a raw int without any range check.
   */
  public final void notifyShareSourceContentTypeChanged(int confinstType, long userId, int shareType) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceContentTypeChanged(confinstType, userId, shareType);
      }
    }
  }

  /**
   * Like the three methods below, this reports one boolean property of a sharer's source per call.
   */
  public final void notifyShareSourceRemoteControlSupportPropertyChanged(int confinstType, long userId, boolean support) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceRemoteControlSupportPropertyChanged(confinstType, userId, support);
      }
    }
  }

  public final void notifyShareSourceAnnotationSupportPropertyChanged(int confinstType, long userId, boolean support) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceAnnotationSupportPropertyChanged(confinstType, userId, support);
      }
    }
  }

  public final void notifyShareSourceAudioSharingPropertyChanged(int confinstType, long userId, boolean support) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceAudioSharingPropertyChanged(confinstType, userId, support);
      }
    }
  }

  public final void notifyShareSourceVideoSharingPropertyChanged(int confinstType, long userId, boolean support) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceVideoSharingPropertyChanged(confinstType, userId, support);
      }
    }
  }

  /**
   * The window title, owner and endpoint strings pass through unchecked, so null values reach
   * listeners as null.
   */
  public final void notifyPTStartAppShare(int confinstType, String windowTitle, String owner, String endpoint, boolean isPairedDeviceFrom) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnPTStartAppShare(confinstType, windowTitle, owner, endpoint, isPairedDeviceFrom);
      }
    }
  }

  public final void notifyStartSendShare(int confinstType) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnStartSendShare(confinstType);
      }
    }
  }

  /**
   * Listeners learn of start and stop only through these two separate callbacks, each carrying
   * just the instance type.
   */
  public final void notifyStopSendShare(int confinstType) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnStopSendShare(confinstType);
      }
    }
  }

  /**
   * status and newStatus are passed in that order, followed by reason, and are not compared here.
   */
  public final void notifyShareCapturerStatusChanged(int confinstType, int status, int newStatus, int reason) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareCapturerStatusChanged(confinstType, status, newStatus, reason);
      }
    }
  }

  /**
   * The viewable, closed and start-receiving events below all take this shape: instance type plus
   * sharer id.
   */
  public final void notifyNewShareSourceViewable(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnNewShareSourceViewable(confinstType, sharerId);
      }
    }
  }

  public final void notifyShareSourceClosed(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceClosed(confinstType, sharerId);
      }
    }
  }

  public final void notifyStartReceivingShareContent(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnStartReceivingShareContent(confinstType, sharerId);
      }
    }
  }

  public final void notifyRemoteControlRequestReceived(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnRemoteControlRequestReceived(confinstType, sharerId);
      }
    }
  }

  /**
   * The privilege value is forwarded as a raw long; nothing here interprets it.
   */
  public final void notifyRemoteControlPrivilegeChanged(int confinstType, long sharerId, long privilege) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnRemoteControlPrivilegeChanged(confinstType, sharerId, privilege);
      }
    }
  }

  /**
   * Argument order matters: the controller id comes first and the controlled id second.
   */
  public final void notifyRemoteControllingStatusChanged(int confinstType, long controllerId, long controlledId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnRemoteControllingStatusChanged(confinstType, controllerId, controlledId);
      }
    }
  }

  /**
   * Reports a declined request against userId, which is the only id carried.
   */
  public final void notifyDeclineRemoteControlResponseReceived(int confinstType, long userId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnDeclineRemoteControlResponseReceived(confinstType, userId);
      }
    }
  }

  /**
   * Gaining and losing the privilege are separate callbacks, each carrying only the sharer id.
   */
  public final void notifyGotRemoteControlPrivilege(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnGotRemoteControlPrivilege(confinstType, sharerId);
      }
    }
  }

  public final void notifyLostRemoteControlPrivilege(int confinstType, long sharerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnLostRemoteControlPrivilege(confinstType, sharerId);
      }
    }
  }

  /**
   * Only the controller id is passed; entering and leaving are separate callbacks with the same
   * shape.
   */
  public final void notifyEnterRemoteControllingStatus(int confinstType, long controllerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnEnterRemoteControllingStatus(confinstType, controllerId);
      }
    }
  }

  public final void notifyLeaveRemoteControllingStatus(int confinstType, long controllerId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnLeaveRemoteControllingStatus(confinstType, controllerId);
      }
    }
  }

  public final void notifyStopViewPureComputerAudio(int confinstType, long userId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnStopViewPureComputerAudio(confinstType, userId);
      }
    }
  }

  /**
   * Dispatches OnShareSourceVideoMergeStatusChanged, the same callback that
   * notifyShareSourceVideoMergeStatusUpdated uses further down.
   */
  public final void notifyShareSourceVideoMergeStatusChanged(int confinstType, long userId, boolean isMerged) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceVideoMergeStatusChanged(confinstType, userId, isMerged);
      }
    }
  }

  /**
   * Carries no user id, only the instance type and the availability flag.
   */
  public final void notifyShareToBORoomsAvailableStatusChanged(int confinstType, boolean available) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareToBORoomsAvailableStatusChanged(confinstType, available);
      }
    }
  }

  /**
   * Also routes to OnShareSourceVideoMergeStatusChanged, so listeners receive this and the Changed
   * notification in the same way.
   */
  public final void notifyShareSourceVideoMergeStatusUpdated(int confInstType, long userId, boolean isMerged) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnShareSourceVideoMergeStatusChanged(confInstType, userId, isMerged);
      }
    }
  }

  /**
   * Paired with notifyStopViewPureComputerAudio above; both forward the instance type and the user
   * id.
   */
  public final void notifyStartViewPureComputerAudio(int confInstType, long userId) {
    IListener[] listenersArray = listeners.getAll();
    if (listenersArray != null) {
      for (IListener listener : listenersArray) {
        ((IZoomShareUIListener) listener).OnStartViewPureComputerAudio(confInstType, userId);
      }
    }
  }
}
