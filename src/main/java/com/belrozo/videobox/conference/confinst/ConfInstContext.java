/*
 * Abstract base for contexts that hold a fixed instance type and an initialized flag; initialize
 * sets the flag and unInitialize clears it, both only on the main thread.
 */
package com.belrozo.videobox.conference.confinst;

import androidx.annotation.NonNull;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;

public abstract class ConfInstContext {

  protected final int mConfinstType;

  protected boolean mIsInitialized;

  protected ConfInstContext(int confinstType) {
    this.mConfinstType = confinstType;
    // Type 1 starts initialized, so isInit is true before any initialize call; other types start
    // false.
    if (mConfinstType == 1) {
      // 默认会议实例创建时即视为已初始化
      mIsInitialized = true;
    }
  }

  /**
   * 此属性在创建时赋值
   */
  public int getConfinstType() {
    return mConfinstType;
  }

  @NonNull
  protected abstract String getTag();

  public void initialize() {
    ZMLog.i(getTag(), "initialize");
    // Logging comes before this check, so a wrong-thread call is logged and then throws.
    if (!ZmAppUtils.isMainThread()) {
      throw new IllegalThreadStateException(getTag() + "initialize");
    }

    mIsInitialized = true;
  }

  public void unInitialize() {
    ZMLog.i(getTag(), "unInitialize");
    if (!ZmAppUtils.isMainThread()) {
      throw new IllegalThreadStateException(getTag() + "unInitialize");
    }
    mIsInitialized = false;
  }

  public boolean isInit() {
    return mIsInitialized;
  }
}
