/*
 * Immutable value object for a listed meeting. All fields are set once by the constructor and read
 * back through getters, several of which keep m-prefixed names. Every string may be null, so
 * callers must check the join links before use.
 */
package com.belrozo.videobox.view;

import androidx.annotation.Nullable;

/**
 * One meeting of my meeting list: its number and id, whether I may start it, and the links it is
 * joined by.
 */
public class ScheduledMeetingItem {
    /**
     * The numeric meeting number; getId returns a separate string id.
     */
    private final long meetingNo;
    @Nullable
    private final String id;
    /**
     * Whether the current user may start this meeting, read through ismIsCanStartMeetingForMySelf.
     */
    private final boolean canStartMeetingForMySelf;
    private final boolean eventDirectMeeting;
    /**
     * Read through getmEventDirectMeetingJoinUrl. It is stored apart from the eventDirectMeeting
     * flag, so it may be set even when that flag is false.
     */
    @Nullable
    private final String eventDirectMeetingJoinUrl;
    @Nullable
    private final String joinUrlDomain;
    @Nullable
    private final String personalLink;
    @Nullable
    private final String joinMeetingUrl;

    /**
     * The constructor checks nothing, so any combination of flags and links is accepted, including
     * all nulls.
     */
    public ScheduledMeetingItem(long meetingNo, @Nullable String id, boolean canStartMeetingForMySelf,
            boolean eventDirectMeeting, @Nullable String eventDirectMeetingJoinUrl,
            @Nullable String joinUrlDomain, @Nullable String personalLink, @Nullable String joinMeetingUrl) {
        this.meetingNo = meetingNo;
        this.id = id;
        this.canStartMeetingForMySelf = canStartMeetingForMySelf;
        this.eventDirectMeeting = eventDirectMeeting;
        this.eventDirectMeetingJoinUrl = eventDirectMeetingJoinUrl;
        this.joinUrlDomain = joinUrlDomain;
        this.personalLink = personalLink;
        this.joinMeetingUrl = joinMeetingUrl;
    }

    public long getMeetingNo() {
        return meetingNo;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public boolean ismIsCanStartMeetingForMySelf() {
        return canStartMeetingForMySelf;
    }

    /** A meeting of an event, joined straight through the event's own join link. */
    public boolean ismIsEventDirectMeeting() {
        return eventDirectMeeting;
    }

    @Nullable
    public String getmEventDirectMeetingJoinUrl() {
        return eventDirectMeetingJoinUrl;
    }

    /** The domain the meeting must be joined on, or empty for the default one. */
    @Nullable
    public String getmJoinUrlDomain() {
        return joinUrlDomain;
    }

    @Nullable
    public String getPersonalLink() {
        return personalLink;
    }

    @Nullable
    public String getJoinMeetingUrl() {
        return joinMeetingUrl;
    }
}
