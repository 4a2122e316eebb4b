/*
 * An immutable message: a non-null ZmConfInnerMsgType and an optional payload, whose type T the
 * receiver must know from the message type.
 */
package com.belrozo.videobox.conference.model.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A message between the UI parts of one activity, and its payload.
 */
public final class ConfInnerMsg<T> {
    @NonNull
    private final ZmConfInnerMsgType type;
    /**
     * Null when the message carries nothing; the type is the only hint of what it holds.
     */
    @Nullable
    private final T data;

    public ConfInnerMsg(@NonNull ZmConfInnerMsgType type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    @NonNull
    public ZmConfInnerMsgType getType() {
        return type;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the payload through its own toString, or null when there is none.
        return "ZmConfInnerMsg{mType=" + type + ", mData=" + data + '}';
    }
}
