/*
 * Ties a session to ConfContextDispatcher for as long as it is attached. Its UI commands pass
 * through a final logging wrapper into handleUICmd.
 */
package com.belrozo.videobox.conference.context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * A session of the conference group: it handles its UI commands in handleUICmd and, while
 * attached, gets each conference command status from ConfContextDispatcher in handleModeCommand.
 */
public abstract class GroupSession extends ConfSession {

    protected GroupSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode innerMsgNode) {
        super(uiCmdNode, innerMsgNode);
    }

    @NonNull
    protected abstract ZmUISessionType getSessionType();

    @NonNull
    protected abstract String getSessionName();

    protected abstract <T> boolean handleUICmd(@NonNull ConfUiCmdMessage<T> cmdMsg);

    /** Returns whether the command status was handled here. */
    protected boolean handleModeCommand(int cmd) {
        return false;
    }

    @Override
    public void onSessionAttached(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType groupType) {
        super.onSessionAttached(activity, groupType);
        // Added after the base attach, so the session is fully attached before its first command
        // status arrives.
        ConfContextDispatcher.getInstance().addGroupSession(this);
    }

    @Override
    public void onSessionDetached(@NonNull ZMActivity activity) {
        // Removed before the base detach, so no command status arrives while the session is
        // detaching.
        ConfContextDispatcher.getInstance().removeGroupSession(this);
        super.onSessionDetached(activity);
    }

    @Override
    public final <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
        ZMLog.d(getSessionName(), "handleUICommand %s in slot %s", cmdMsg, getSessionType());
        return handleUICmd(cmdMsg);
    }
}
