/*
 * Gives every UI session a do-nothing default for each lifecycle hook and each event, so a
 * subclass overrides only what it reacts to. The two nodes are fixed at construction. The activity
 * fields are set in onSessionStart and cleared in onSessionStop, which is the only state this base
 * changes. A subclass that overrides those two hooks must call super to keep the fields in step.
 */
package com.belrozo.videobox.conference.context;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.listener.ConfEventHandler;
import com.belrozo.videobox.conference.model.listener.ConfInnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;

import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Base of the UI sessions: holds the session's nodes and, from start to stop, its activity.
 * Every hook does nothing and every handler returns false, so subclasses override what they need.
 */
public class ConfSession implements UISession, ConfEventHandler, ConfInnerMsgHandler {
    /**
     * The slot's command node, passed in by UISessionManager; the constructor accepts null.
     */
    @Nullable
    protected final UICmdNode uiCmdNode;
    @Nullable
    protected final InnerMsgNode innerMsgNode;
    /** The same activity as mActivity; both are set together. */
    @Nullable
    protected ZMActivity hostActivity;
    @Nullable
    protected ZMActivity mActivity;

    public ConfSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode innerMsgNode) {
        this.uiCmdNode = uiCmdNode;
        this.innerMsgNode = innerMsgNode;
    }

    @Override
    public void onSessionCreated(@NonNull ZMActivity activity) {
    }

    @Override
    public void onSessionStart(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType groupType) {
        // Set in start, which UISessionManager runs after every session is created and before any
        // is attached, so attach hooks can rely on it.
        hostActivity = activity;
        mActivity = activity;
    }

    @Override
    public void onSessionAttached(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType groupType) {
    }

    @Override
    public void onActivityStart(@NonNull ZMActivity activity) {
    }

    @Override
    public void onActivityResume(@NonNull ZMActivity activity) {
    }

    @Override
    public boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }

    @Override
    public void onSessionDetached(@NonNull ZMActivity activity) {
    }

    @Override
    public void onSessionStop(@NonNull ZMActivity activity) {
        // Cleared on stop, which follows detach; code that runs after the activity is destroyed
        // finds null here.
        hostActivity = null;
        mActivity = null;
    }

    @Override
    public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
        // Returning false lets the node report the command as unhandled when no subclass overrides
        // this.
        return false;
    }

    @Override
    public boolean onChatMessagesReceived(boolean isAddBySeqNum, @NonNull LinkedList<ChatMessage> msgList) {
        return false;
    }

    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag) {
        return false;
    }

    @Override
    public boolean onUsersStatusChanged(int confInstType, boolean bulk, int cmd, @NonNull List<Long> users) {
        return false;
    }

    @Override
    public boolean onUserEvents(boolean bulk, int eventType, @NonNull List<UserEvent> events) {
        return false;
    }

    @Override
    public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
        return false;
    }
}
