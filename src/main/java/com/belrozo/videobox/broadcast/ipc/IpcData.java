/*
 * Pairs an int type code with an optional Parcelable payload so a caller can carry a tagged
 * message. The holder itself is not Parcelable; only its payload is.
 */
package com.belrozo.videobox.broadcast.ipc;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IpcData<T extends Parcelable> {
    /**
     * Set once by the constructor, since no setter exists.
     */
    private int mType;
    @Nullable
    private T mData;

    public IpcData(int type, @Nullable T data) {
        mType = type;
        mData = data;
    }

    public final int getType() {
        return mType;
    }

    @Nullable
    public final T getData() {
        return mData;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmIpcData{" +
                "mType=" + mType +
                ", mData=" + mData +
                '}';
    }
}
