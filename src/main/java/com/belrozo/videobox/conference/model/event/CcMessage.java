/*
 * Immutable record of a message id, text content and a long time value. Id and content may be
 * null, and the constructor copies the three arguments straight into final fields.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CcMessage {
    @Nullable
    private final String msgId;

    @Nullable
    private final String content;

    private final long time;

    public CcMessage(@Nullable String msgID, @Nullable String content, long time) {
        msgId = msgID;
        this.content = content;
        this.time = time;
    }

    /**
     * By Java string concatenation, a null id or content appears as null between the quotes.
     */
    @Override
    @NonNull
    public final String toString() {
        return "ZmCcMessage{" +
                "mMsgID='" + msgId + '\'' +
                ", mContent='" + content + '\'' +
                ", mTime=" + time +
                '}';
    }

    @Nullable
    public final String getMsgId() {
        return msgId;
    }

    @Nullable
    public final String getContent() {
        return content;
    }

    public final long getTime() {
        return time;
    }
}
