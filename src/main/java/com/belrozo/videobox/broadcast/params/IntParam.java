package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class IntParam implements Parcelable {

    private int data;

    public final int getData() {
        return data;
    }

    public IntParam(int data) {
        this.data = data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.data);
    }

    /**
     * Reads the one int that writeToParcel wrote; there is no setter, so an instance never changes
     * after construction.
     */
    protected IntParam(Parcel in) {
        this.data = in.readInt();
    }

    public static final Creator<IntParam> CREATOR = new Creator<IntParam>() {
        @Override
        public final IntParam createFromParcel(Parcel source) {
            return new IntParam(source);
        }

        @Override
        public final IntParam[] newArray(int size) {
            return new IntParam[size];
        }
    };
    @Override
    @NonNull
    public final String toString() {
        return "ZmIntParam{" +
                "data=" + data +
                '}';
    }
}
