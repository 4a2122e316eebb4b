package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native meeting engine's chat messenger: buddies, groups and sessions are kept
 * in plain maps by id (empty by default), and each meeting card posted to a channel is recorded.
 */
public class ZoomMessenger {
    @Nullable
    public ZoomBuddy myself;
    @NonNull
    public final Map<String, ZoomBuddy> buddies = new HashMap<>();
    @NonNull
    public final Map<String, ZoomGroup> groups = new HashMap<>();
    @NonNull
    public final Map<String, ZoomChatSession> sessions = new HashMap<>();
    @Nullable
    public String contactRequestsSessionID;
    /** Jids of the contacts the user blocked. */
    @NonNull
    public final Set<String> blockedJids = new HashSet<>();
    @Nullable
    public String emojiVersionJson;
    public int imChatOption;
    public int accountChatOption;
    /** Message guids of the meeting cards posted with meetingCardPostChannel, in order. */
    @NonNull
    public final List<String> postedMeetingCards = new ArrayList<>();

    @Nullable
    public ZoomBuddy getMyself() {
        return myself;
    }

    @Nullable
    public ZoomBuddy getBuddyWithJID(@Nullable String jid) {
        return buddies.get(jid);
    }

    @Nullable
    public ZoomGroup getGroupById(@Nullable String groupId) {
        return groups.get(groupId);
    }

    @Nullable
    public ZoomChatSession getSessionById(@Nullable String sessionId) {
        return sessions.get(sessionId);
    }

    @Nullable
    public ZoomChatSession findSessionById(@Nullable String sessionId) {
        return sessions.get(sessionId);
    }

    @Nullable
    public String getContactRequestsSessionID() {
        return contactRequestsSessionID;
    }

    @Nullable
    public String emojiVersionGetJsonStr() {
        return emojiVersionJson;
    }

    public int imChatGetOption() {
        return imChatOption;
    }

    public int accountChatGetOption() {
        return accountChatOption;
    }

    public void meetingCardPostChannel(@Nullable String messageGuid) {
        postedMeetingCards.add(messageGuid);
    }

    public boolean blockUserIsBlocked(@Nullable String jid) {
        return blockedJids.contains(jid);
    }
}
