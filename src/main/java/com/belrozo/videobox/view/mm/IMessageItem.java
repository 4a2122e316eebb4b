/*
 * Declares the read-only view of one chat session that the sessions list draws a row from. Every
 * nullable getter may return null, so callers must check title, message and partner before use.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * One chat session as the sessions list shows it: title, last message, unread counts and time.
 */
public interface IMessageItem {
    @Nullable
    String getSessionId();

    @Nullable
    String getTitle();

    @Nullable
    CharSequence getMessage();

    /** Shown instead of the last message when hasAltMessage() (a draft, for example). */
    @Nullable
    CharSequence getAltMessage();

    /**
     * Picks between getMessage() and getAltMessage(). When this returns true, the alternative text
     * is the one shown.
     */
    boolean hasAltMessage();

    boolean isGroup();

    /** The chat partner of a one-to-one session. */
    @Nullable
    IMAddrBookItem getAddrBookItem();

    int getUnreadCount();

    /** Unread messages that notify (mentions and the like) in a group. */
    int getNotifyUnreadCount();

    int getExtraUnreadCount();

    /** Time of the last message; 0 when none. */
    long getTimeStamp();

    /**
     * Flags read together with isNotificationOff() to decide the row's mute and bell icons.
     */
    boolean isBellHidden();

    boolean isE2E();

    boolean isNotificationOff();
}
