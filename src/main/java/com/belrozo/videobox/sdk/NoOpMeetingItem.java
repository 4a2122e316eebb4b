package com.belrozo.videobox.sdk;

/**
 * The meeting item of a disabled SDK: it carries nothing.
 */
public final class NoOpMeetingItem implements MeetingItem {
}
