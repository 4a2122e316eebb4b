/*
 * Identity checks on users across conference instances, plus a host-status check.
 */
package com.belrozo.videobox.conference.confinst;

public interface ConfUserChecker {

  boolean isMyself(long userId);

  boolean isSameUser(int confInstTypeA, long userIdA, int confInstTypeB, long userIdB);

  boolean isMasterConfHost(long confOrBOStatus);
}
