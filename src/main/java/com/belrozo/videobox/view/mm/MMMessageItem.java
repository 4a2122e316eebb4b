/*
 * Holds one chat message as public mutable fields that the message rows read and fill directly.
 * The getters only mirror some of those fields. Meeting card messages also carry a
 * MeetingCardSummary (title, times, members, links) and a MeetingChannelInfo saying where the card
 * was posted. Both stay null unless set, so every reader must check them.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One chat message as the message rows show it: who sent it where and when, its list and star
 * state, its reactions and, for a meeting card message, the card summary and where it was posted.
 */
public class MMMessageItem {
    /**
     * Fields are public and not final, so any holder may change them. A row sees whatever was last
     * written.
     */
    @Nullable
    public String sessionId;
    @Nullable
    public String messageId;
    @Nullable
    public String messageGuid;
    @Nullable
    public String fileId;
    @Nullable
    public String screenName;
    @Nullable
    public String fromJid;
    @Nullable
    public String pinnerJid;
    /**
     * Time of the message. Together with replyCount, it is filled by whoever builds the item.
     */
    public long messageTime;
    public long replyCount;
    /** The sender's contact, filled by the rows on their first bind. */
    @Nullable
    public IMAddrBookItem fromContact;
    /** Shown in the starred-messages list. */
    public boolean isInStarredList;
    /** Shown in a collection (saved items) list; like the starred list, it gets the compact header. */
    public boolean isInCollectionList;
    public boolean isFromThread;
    public boolean isStarred;
    public boolean isMeetingChat;
    public boolean isGroupMessage;
    public boolean isPinned;
    /**
     * The single direction flag. isIncoming() is derived as its negation, so the two can never
     * disagree.
     */
    public boolean outgoing;
    /** The card's chat kind: 4 a group chat, 5 a one-to-one chat. */
    public int messageType;
    /** 2 when the target session is a channel. */
    public int groupType;
    /** 1 ready to post, 2 posted, 3 posting disabled. */
    public int meeting2ChatStatus;
    /**
     * Null unless the message is a meeting card. Check it before reading the card.
     */
    @Nullable
    public MeetingCardSummary meetingCardSummary;
    @Nullable
    public MeetingChannelInfo meetingChannelInfo;
    /** Reaction emoji and their counts, in display order. */
    @NonNull
    public final Map<String, Integer> reactions = new LinkedHashMap<>();
    @Nullable
    private String copyString;

    public int getMessageType() {
        return messageType;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getMeeting2ChatStatus() {
        return meeting2ChatStatus;
    }

    @Nullable
    public MeetingCardSummary getMeetingCardSummary() {
        return meetingCardSummary;
    }

    @Nullable
    public MeetingChannelInfo getMeetingChannelInfo() {
        return meetingChannelInfo;
    }

    /**
     * Derived, with no field of its own. For example, outgoing false gives true.
     */
    public boolean isIncoming() {
        return !outgoing;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public void setCopyString(@Nullable String copyString) {
        this.copyString = copyString;
    }

    /** A meeting summary card: title, time range, members and its record and chat links. */
    public static class MeetingCardSummary {
        @Nullable
        public String title;
        @Nullable
        public String buddyJid;
        @Nullable
        public String displayName;
        @Nullable
        public String groupId;
        @Nullable
        public String recordUrl;
        @Nullable
        public String sessionId;
        @Nullable
        public String fallbackSessionId;
        @Nullable
        public String sessionName;
        public long startTime;
        public long endTime;
        /**
         * Never null and starts empty. It may hold fewer entries than memberCount. For example,
         * memberCount 12 with 3 members shows a total of 12, while memberCount 0 with 3 members
         * shows 3.
         */
        @NonNull
        public List<MeetingCardMember> members = new ArrayList<>();
        /** The total number of members; 0 means the size of members. */
        public int memberCount;
        /**
         * Paired with recordUrl, just as hasChat is paired with the session ids. The flags and the
         * values are set separately and are not checked against each other.
         */
        public boolean hasRecord;
        public boolean hasChat;
    }

    /** A member shown on a meeting card. */
    public static class MeetingCardMember {
        @Nullable
        public String jid;
        @Nullable
        public String avatar;
        @Nullable
        public String name;
    }

    /** Where a meeting card was posted: the session, the posted message and its time. */
    public static class MeetingChannelInfo {
        @Nullable
        public String sessionId;
        @Nullable
        public String msgGuid;
        /**
         * Time of the posted message named by msgGuid in sessionId.
         */
        public long time;
    }
}
