/*
 * An immutable engine message: a non-null ZmConfNativeMsgType and an optional payload; unlike the
 * other message classes, the type getter is getMsgType.
 */
package com.belrozo.videobox.conference.model.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A message from the engine, and its payload.
 */
public final class ConfNativeMsg<T> {
    @NonNull
    private final ZmConfNativeMsgType type;
    /**
     * Null when the engine message has no payload.
     */
    @Nullable
    private final T data;

    public ConfNativeMsg(@NonNull ZmConfNativeMsgType type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    @NonNull
    public ZmConfNativeMsgType getMsgType() {
        return type;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmConfNativeMsg{mType=" + type + ", mData=" + data + '}';
    }
}
