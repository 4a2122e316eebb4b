/*
 * Contract for finding the conference UI event node, inner message listener and view lifecycle
 * node that belong to a given activity. Every lookup may return null.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ZmUISessionType;

import us.zoom.androidlib.app.ZMActivity;

/**
 * 用来获取指定 ZMActivity 所对应的会议UI事件节点
 */
public interface ConfSessionProvider {

    /**
     * Looked up by both the activity and the session type. The lifecycle node below needs only the
     * activity.
     */
    @Nullable ConfUiEventsNode getConfUiEventsNode(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType);

    @Nullable InnerMsgListener getInnerMsgListener(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType);

    @Nullable ConfViewLifeCycleNode getConfViewLifeCycleNode(@NonNull ZMActivity activity);

}
