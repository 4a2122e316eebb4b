/*
 * Implements ConfInstInitializer by finding the context object for an instance type and session
 * type and flipping its initialized flag. Sinks come from getSink, which maps session types 0 and
 * 3 to the singletons for instance types 1 and 2. Sessions come from the instance that
 * ConfInstMgr.getConfInst returns. Every path requires the main thread, through getSink's check or
 * ConfInstContext's own. A missing context raises IllegalThreadStateException instead of returning
 * quietly.
 */
package com.belrozo.videobox.conference.confinst;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.jni.ZmConfBoMasterCallback;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.conference.jni.confinst.ZmBaseConfInst;
import com.belrozo.videobox.conference.jni.share.ZmBoMasterShareSink;
import com.belrozo.videobox.conference.jni.share.ZmDefaultShareSink;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;

public final class ConfInstStateMgr implements ConfInstInitializer {

  private static final String logTag = "ZmConfInstStateMgr";

  @Nullable
  private static ConfInstStateMgr instance = null;

  private ConfInstStateMgr() {
  }

  @NonNull
  public static synchronized ConfInstStateMgr getInstance() {
    if (instance == null) {
      instance = new ConfInstStateMgr();
    }

    return instance;
  }

  @Override
  public final void initConfInstSink(int confinstType, int confInstSessionType) {
    ZMLog.d(logTag, "initConfInstSink confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
    // getSink throws first when not on the main thread, or when the session type is 0 or 3 and the
    // instance type is other than 1 or 2.
    ConfInstContext confInstContext = getSink(confinstType, confInstSessionType);
    if (confInstContext == null) {
      ZMLog.e(logTag, "initConfInstSink fail confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
      // Reached only for session types other than 0 and 3, for example initConfInstSink(1, 1); the
      // thread name prefixes the message.
      throw new IllegalThreadStateException(Thread.currentThread().getName() + "confInstContext is null");
    }

    confInstContext.initialize();
  }

  @Override
  public final void unInitConfInstSink(int confinstType, int confInstSessionType) {
    ZMLog.d(logTag, "unInitConfInstSink confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
    ConfInstContext confInstContext = getSink(confinstType, confInstSessionType);
    if (confInstContext == null) {
      ZMLog.e(logTag, "unInitConfInstSink fail confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
      throw new IllegalThreadStateException(Thread.currentThread().getName() + "confInstContext is null");
    }

    confInstContext.unInitialize();
  }

  @Override
  public final void initConfInstSession(int confinstType, int confInstSessionType) {
    // getConfInst never returns null, so only the session lookup below needs a null check.
    ZmBaseConfInst instance = ConfInstMgr.getInstance().getConfInst(confinstType);
    ConfInstContext confInstSession = instance.getConfInstSession(confInstSessionType);

    if (confInstSession == null) {
      ZMLog.e(logTag, "initConfInstSession fail confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
      throw new IllegalThreadStateException(Thread.currentThread().getName() + "confInstSession is null");
    }

    // Unlike the sink path, no thread check runs before this point; initialize itself throws off
    // the main thread, after the lookup has already happened.
    confInstSession.initialize();
    ZMLog.d(logTag, "initConfInstSession success confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
  }

  @Override
  public final void unInitConfInstSession(int confinstType, int confInstSessionType) {
    ZmBaseConfInst instance = ConfInstMgr.getInstance().getConfInst(confinstType);
    ConfInstContext confInstSession = instance.getConfInstSession(confInstSessionType);

    if (confInstSession == null) {
      ZMLog.e(logTag, "unInitConfInstSession fail confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
      throw new IllegalThreadStateException(Thread.currentThread().getName() + "confInstSession is null");
    }

    confInstSession.unInitialize();
    ZMLog.d(logTag, "unInitConfInstSession success confinstType =%d confInstSessionType=%d", confinstType, confInstSessionType);
  }

  @Nullable
  private static ConfInstContext getSink(int confinstType, int confInstSessionType) {
    // The thread check comes before the type checks, so a background call fails the same way
    // whatever the arguments are.
    if (!ZmAppUtils.isMainThread()) {
      throw new IllegalThreadStateException("ZmConfInstSinkFactory getConfCallback");
    }

    // session type 0: conference callback
    if (confInstSessionType == 0) {
      if (confinstType == 1) {
        // Example: initConfInstSink(1, 0) resolves here and initializes ZmConfDefaultCallback; (2,
        // 0) resolves to ZmConfBoMasterCallback instead.
        return ZmConfDefaultCallback.getInstance();
      }

      if (confinstType == 2) {
        return ZmConfBoMasterCallback.getInstance();
      }

      ZMLog.e(logTag, "can not getConfSink confinstType=" + confinstType);
      // Any other instance type, for example 3 with session type 0, is an argument error rather
      // than a null result.
      throw new IllegalArgumentException("getConfSink confinstType=" + confinstType);
    }

    // session type 3: share sink
    if (confInstSessionType == 3) {
      if (confinstType == 1) {
        return ZmDefaultShareSink.getInstance();
      }

      if (confinstType == 2) {
        return ZmBoMasterShareSink.getInstance();
      }

      ZMLog.e(logTag, "can not getConfSink confinstType=" + confinstType);
      throw new IllegalArgumentException("getShareSink getConfSink=" + confinstType);
    }

    // Returning null leaves the error to the caller, which turns it into
    // IllegalThreadStateException.
    return null;
  }
}
