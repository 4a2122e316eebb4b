/*
 * Two callbacks with boolean results, for engine user updates.
 */
package com.belrozo.videobox.conference.model;

/**
 * Receives the engine's user status changes and user events.
 */
public interface ConfUserEventListener {
    boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag);

    /**
     * Unlike onUserStatusChanged, this one carries no instance type.
     */
    boolean onUserEvent(int eventType, long userId, long uuid, int flag);
}
