/*
 * Contract for registering and unregistering a ConfInnerMsgHandler for inner message types, one
 * type or a set at a time.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.listener.ConfInnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;

import java.util.Set;

public interface InnerMsgListener {
    /**
     * Single-type and set variants of add and remove are declared separately. Implementers must
     * keep the two in step.
     */
    void addConfInnerMsgType(@NonNull ConfInnerMsgHandler msgHandler, @NonNull ZmConfInnerMsgType type);

    void addConfInnerMsgTypes(@NonNull ConfInnerMsgHandler msgHandler, @NonNull Set<ZmConfInnerMsgType> confInnerEventTypes);

    void removeConfInnerMsgType(@NonNull ConfInnerMsgHandler msgHandler, @NonNull ZmConfInnerMsgType type);

    void removeConfInnerMsgTypes(@NonNull ConfInnerMsgHandler msgHandler, @NonNull Set<ZmConfInnerMsgType> confInnerEventTypes);
}
