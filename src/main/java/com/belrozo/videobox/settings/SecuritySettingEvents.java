package com.belrozo.videobox.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;

/**
 * Tells the registered listeners (the SDK layer) when the host changes a security setting on the
 * in-meeting security page.
 */
public final class SecuritySettingEvents {
    /** The settings the page reports. */
    public enum Setting { LOCK_MEETING, WAITING_ROOM, SHARE_SCREEN, ALLOW_VIDEO, ALLOW_RENAME, ALLOW_RAISE_HAND }

    public interface Listener extends IListener {
        void onSecuritySettingChanged(@NonNull Setting setting, boolean enabled);
    }

    private static final ListenerList listeners = new ListenerList();

    private SecuritySettingEvents() {
    }

    public static void addListener(@Nullable Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(@Nullable Listener listener) {
        listeners.remove(listener);
    }

    public static void onLockMeetingChanged(boolean locked) {
        notifyChanged(Setting.LOCK_MEETING, locked);
    }

    public static void onWaitingRoomChanged(boolean on) {
        notifyChanged(Setting.WAITING_ROOM, on);
    }

    public static void onShareScreenChanged(boolean allowed) {
        notifyChanged(Setting.SHARE_SCREEN, allowed);
    }

    public static void onAllowVideoChanged(boolean allowed) {
        notifyChanged(Setting.ALLOW_VIDEO, allowed);
    }

    public static void onAllowRenameChanged(boolean allowed) {
        notifyChanged(Setting.ALLOW_RENAME, allowed);
    }

    public static void onAllowRaiseHandChanged(boolean allowed) {
        notifyChanged(Setting.ALLOW_RAISE_HAND, allowed);
    }

    private static void notifyChanged(@NonNull Setting setting, boolean enabled) {
        for (IListener listener : listeners.getAll()) {
            ((Listener) listener).onSecuritySettingChanged(setting, enabled);
        }
    }
}
