/*
 * Keeps the group sessions that are attached, in attach order, and offers each conference command
 * status to all of them, returning whether any handled it.
 */
package com.belrozo.videobox.conference.context;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each conference command status to the attached group sessions, before the activity
 * tracker turns it into a UI command.
 */
public final class ConfContextDispatcher {
    private static final ConfContextDispatcher INSTANCE = new ConfContextDispatcher();

    @NonNull
    private final List<GroupSession> groupSessions = new ArrayList<>();

    @NonNull
    public static ConfContextDispatcher getInstance() {
        return INSTANCE;
    }

    void addGroupSession(@NonNull GroupSession session) {
        // Duplicates are skipped, so a session attached twice is still called only once per
        // status.
        if (!groupSessions.contains(session)) {
            groupSessions.add(session);
        }
    }

    void removeGroupSession(@NonNull GroupSession session) {
        groupSessions.remove(session);
    }

    /** Returns whether a group session handled the command status. */
    public <T> boolean onConfNativeMsg(@NonNull ConfNativeMsg<T> msg) {
        // Other message types, and command statuses without CmdResult data, are not for group
        // sessions and return false.
        if (msg.getMsgType() != ZmConfNativeMsgType.CONF_CMD_STATUS_CHANGED || !(msg.getData() instanceof CmdResult)) {
            return false;
        }
        int cmd = ((CmdResult) msg.getData()).getCmd();
        boolean handled = false;
        // Iterates a copy, so a session that attaches or detaches sessions while handling does not
        // disturb the loop; every session is called even after one handles the status.
        for (GroupSession session : new ArrayList<>(groupSessions)) {
            handled |= session.handleModeCommand(cmd);
        }
        return handled;
    }
}
