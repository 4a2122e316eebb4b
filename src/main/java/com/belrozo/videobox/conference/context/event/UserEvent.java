/*
 * An immutable value holding one user event's three numbers, whose only behaviour is a readable
 * debug string.
 */
package com.belrozo.videobox.conference.context.event;

import androidx.annotation.NonNull;

/**
 * One user event: the user, the user's unique id and the event's flag.
 */
public final class UserEvent {
    private final long userId;
    private final long uuid;
    private final int flag;

    public UserEvent(long userId, long uuid, int flag) {
        this.userId = userId;
        this.uuid = uuid;
        this.flag = flag;
    }

    @NonNull
    @Override
    public String toString() {
        // The printed field names carry an m prefix, and the class name a Zm prefix, neither of
        // which matches the Java names.
        return "ZmUserEvent{mUserId=" + userId + ", mUuid=" + uuid + ", mFlag=" + flag + '}';
    }
}
