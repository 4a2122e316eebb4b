/*
 * Base ConfEventHandler that reaches its target of type V through a weak reference. Every callback
 * returns false until overridden. Subclasses override only the callbacks they care about, and must
 * allow the reference's get() to return null once the target has been collected.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class UIEventHandler<V> implements ConfEventHandler {

    @Nullable
    protected WeakReference<V> mRef;

    public UIEventHandler(@NonNull V targetView) {
        mRef = new WeakReference<>(targetView);
    }

    /**
     * Clears the old reference before replacing it, so the previous target is dropped.
     */
    public void setTarget(@NonNull V targetView) {
        if (mRef != null) {
            mRef.clear();
        }
        mRef = new WeakReference<>(targetView);
    }

    /**
     * By the ConfEventHandler contract, a return value reports whether the event was handled.
     * Returning false therefore marks it as not handled by this base.
     */
    @Override
    public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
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
}
