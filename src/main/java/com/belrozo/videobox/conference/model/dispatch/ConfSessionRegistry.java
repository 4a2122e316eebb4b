/*
 * Contract for looking up a conference's UI event node, inner message listener and view lifecycle
 * node. No activity is passed, and every lookup may return null.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ZmUISessionType;

/**
 * 用来获取会议中所对应的UI事件节点以及生命周期节点
 */
public interface ConfSessionRegistry {

    @Nullable ConfUiEventsNode getUiEventsNode(@NonNull ZmUISessionType sessionType);

    @Nullable ConfViewLifeCycleNode getViewLifeCycleNode();

    /**
     * Keyed by session type, like the UI events node.
     */
    @Nullable InnerMsgListener getInnerMsgListener(@NonNull ZmUISessionType sessionType);
}
