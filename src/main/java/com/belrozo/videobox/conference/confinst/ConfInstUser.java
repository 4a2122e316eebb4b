/*
 * Immutable pair of a conference-instance type and a user id naming a share source, where a zero
 * id means no particular user.
 */
package com.belrozo.videobox.conference.confinst;

import androidx.annotation.NonNull;

/**
 * 当前是为分组会议/主控会议的share模块业务服务的
 * 初始化时会创建一个实例 mConfType=1，userId=0
 * 此时在分组会/主会分享某个用户的内容的时候，初始化的实例 mConfType= 会议的类型，userId 分享此用户的UserId
 * 当用户停止分享后，将还原到 mConfType= 会议的类型，userId=0
 **/
public final class ConfInstUser {

  private final int confInstType;

  public final int getConfInstType() {
    return confInstType;
  }

  private final long userId;

  public final long getUserId() {
    return userId;
  }

  public ConfInstUser(int confInstType, long userId) {
    this.confInstType = confInstType;
    this.userId = userId;
  }

  /**
   * Zero is the only value treated as absent; negative ids count as present.
   */
  public final boolean hasUserId() {
    return userId != 0;
  }

  @NonNull
  @Override
  public final String toString() {
    return "ConfInstUser{" +
        "mConfInstTyp=" + confInstType +
        ", mUserId=" + userId +
        '}';
  }
}
