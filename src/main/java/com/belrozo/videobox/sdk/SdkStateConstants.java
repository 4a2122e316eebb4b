/*
 * Four consecutive int constants, 0 through 3, reachable by implementing or naming this interface.
 */
package com.belrozo.videobox.sdk;

public abstract interface SdkStateConstants
{
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int STATE_3 = 3;
}
