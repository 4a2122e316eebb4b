/*
 * Callback contract for conference UI commands, chat message batches, user status changes and user
 * events. Each callback returns a boolean.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;

import java.util.LinkedList;
import java.util.List;

public interface ConfEventHandler {

    /**
     * 会议中UI事件回调, 与事件类型相关的一些事件处理器段进行事件回调和处理
     *
     * @param cmdMsg 会议中所有可能的的UI响应事件
     * @return 事件是否被处理
     */
    <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg);

    boolean onChatMessagesReceived(boolean isAddBySeqNum, @NonNull LinkedList<ChatMessage> msgList);

    /**
     * 用户状态改变事件回调
     */
    boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag);

    /**
     * 用户集合状态改变事件
     */
    boolean onUsersStatusChanged(int confInstType, boolean bulk, int cmd, @NonNull List<Long> users);

    /**
     * Unlike the two status callbacks, this one takes no conference instance type.
     */
    boolean onUserEvents(boolean bulk, int eventType, @NonNull List<UserEvent> events);
}
