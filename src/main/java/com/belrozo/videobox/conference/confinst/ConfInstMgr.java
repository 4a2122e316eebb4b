/*
 * Lazily created singleton registry that maps conference-instance type numbers to ZmBaseConfInst
 * objects stored through putInstance. getConfInst never returns null, because it falls back to
 * built-in singletons for unregistered types. The share, annotation and status lookups read only
 * registered entries and return null when none is stored. getActiveShareMgr picks its entry by the
 * type of the active share source held in ShareStateMgr.
 */
package com.belrozo.videobox.conference.confinst;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.conference.jni.confinst.ZmBaseConfInst;
import com.belrozo.videobox.conference.jni.confinst.ZmBoMasterConfInst;

import us.zoom.androidlib.util.ZMLog;

public final class ConfInstMgr {

  private static final String logTag = "ZmConfInstMgr";

  /**
   * Keyed by conference-instance type; SparseArray stores the int keys without boxing them.
   */
  private SparseArray<ZmBaseConfInst> instances = new SparseArray<>();
  @Nullable
  private static ConfInstMgr instance = null;

  private ConfInstMgr() {
  }

  @NonNull
  public static synchronized ConfInstMgr getInstance() {
    if (instance == null) {
      instance = new ConfInstMgr();
    }
    return instance;
  }

  public final void putInstance(int confInstType, @NonNull ZmBaseConfInst instance) {
    // A second put for the same type replaces the earlier instance.
    instances.put(confInstType, instance);
  }

  @NonNull
  public final ZmBaseConfInst getConfInst(int confInstType) {
    ZmBaseConfInst instance = instances.get(confInstType);
    if (instance != null) {
      return instance;
    }

    // Example: an unregistered type 2 yields ZmBoMasterConfInst's singleton, while any other
    // unregistered type, such as 1 or 5, yields ConfMgr's singleton.
    if (confInstType == 2) {
      return ZmBoMasterConfInst.getInstance();
    }

    return ConfMgr.getInstance();
  }

  @Nullable
  public final ShareSessionMgr getActiveShareMgr() {
    // The active type comes from ShareStateMgr's active source, which is type 1 until
    // setActiveSource changes it.
    int activeConfinstType = ShareStateMgr.getInstance().getConfInstType();
    ZMLog.d(logTag, "getActiveShareObj activeConfinstType=%d", activeConfinstType);
    ZmBaseConfInst instance = instances.get(activeConfinstType);
    ZMLog.d(logTag, "getActiveShareObj confInst=" + instance);
    return instance == null ? null : instance.getShareObj();
  }

  @Nullable
  private ShareSessionMgr getShareMgr(int confinstType) {
    ZmBaseConfInst instance = instances.get(confinstType);
    ZMLog.d(logTag, "getActiveShareObj confInst=" + instance);
    return instance == null ? null : instance.getShareObj();
  }

  @Nullable
  public final synchronized AnnotationSession getAnnotationSession(int confinstType) {
    ZmBaseConfInst instance = instances.get(confinstType);
    ZMLog.d(logTag, "getActiveShareObj confInst=" + instance);
    ShareSessionMgr shareSessionMgr = instance == null ? null : instance.getShareObj();
    ZMLog.d(logTag, "getActiveShareObj shareSessionMgr=" + shareSessionMgr);
    // A null at either step, meaning no registered instance or no share object, gives a null
    // session rather than an exception.
    return shareSessionMgr == null ? null : shareSessionMgr.getAnnotationSession();
  }

  @Nullable
  public final CmmConfStatus getConfStatus(int confinstType) {
    ZmBaseConfInst instance = instances.get(confinstType);
    return instance == null ? null : instance.getConfStatusObj();
  }
}
