package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native meeting engine's chat session (one-to-one or group), kept in plain fields.
 */
public class ZoomChatSession {
    public boolean group;
    @Nullable
    public ZoomGroup sessionGroup;
    /** Ids of the messages the user marked unread. */
    @NonNull
    public final Set<String> unreadMarkedMessageIds = new HashSet<>();

    public boolean isGroup() {
        return group;
    }

    @Nullable
    public ZoomGroup getSessionGroup() {
        return sessionGroup;
    }

    public boolean isMessageMarkUnread(@Nullable String messageId) {
        return unreadMarkedMessageIds.contains(messageId);
    }
}
