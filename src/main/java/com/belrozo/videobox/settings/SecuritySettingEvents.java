/*
 * Gives the in-meeting security page one static call per setting, each taking the setting's new
 * value.
 */
package com.belrozo.videobox.settings;

/**
 * Where the in-meeting security page reports the host's changes to a security setting. No part of
 * the program listens for them, so each report ends here.
 */
public final class SecuritySettingEvents {
    private SecuritySettingEvents() {
    }

    /**
     * Every body here is empty, so these calls may come in any order or repeat without any effect.
     */
    public static void onLockMeetingChanged(boolean locked) {
    }

    public static void onWaitingRoomChanged(boolean on) {
    }

    public static void onShareScreenChanged(boolean allowed) {
    }

    public static void onAllowVideoChanged(boolean allowed) {
    }

    public static void onAllowRenameChanged(boolean allowed) {
    }

    public static void onAllowRaiseHandChanged(boolean allowed) {
    }
}
