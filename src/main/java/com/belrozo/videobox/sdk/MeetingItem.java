package com.belrozo.videobox.sdk;

/**
 * An item of the meeting's menus that the SDK host adds (made by MeetingComponentFactory and
 * passed to its ToolbarItemAction on a click).
 */
public interface MeetingItem {
}
