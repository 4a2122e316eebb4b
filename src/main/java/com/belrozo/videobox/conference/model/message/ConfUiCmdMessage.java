/*
 * An immutable UI command: a non-null ZmConfUICmdType and an optional payload of type T, read
 * through getType and getData.
 */
package com.belrozo.videobox.conference.model.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A UI command and its payload.
 */
public final class ConfUiCmdMessage<T> {
    @NonNull
    private final ZmConfUICmdType type;
    @Nullable
    private final T data;

    public ConfUiCmdMessage(@NonNull ZmConfUICmdType type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    @NonNull
    public ZmConfUICmdType getType() {
        return type;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes the payload's toString, so a large payload makes a long log line.
        return "ZmConfUICmdMessage{mType=" + type + ", mData=" + data + '}';
    }
}
