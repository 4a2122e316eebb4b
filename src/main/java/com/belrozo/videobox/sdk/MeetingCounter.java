/*
 * Process-wide integer counter; every read and update is synchronized on the class.
 */
package com.belrozo.videobox.sdk;

public final class MeetingCounter
{
  private static int count;
  
  public static synchronized void increment()
  {
    count += 1;
  }
  
  public static synchronized int getCount()
  {
    return count;
  }
  
  public static synchronized void decrement()
  {
    // Nothing stops the count here, so decrementing past zero goes negative until reset is called.
    count -= 1;
  }
  
  public static synchronized void reset()
  {
    count = 0;
  }
}
