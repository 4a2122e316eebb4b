package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class BoolParam implements Parcelable {

    private boolean data;

    public BoolParam(boolean data) {
        this.data = data;
    }

    public final boolean getData() {
        return data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes one byte, 1 for true and 0 for false; the Parcel constructor maps any nonzero
        // byte back to true.
        dest.writeByte(this.data ? (byte) 1 : (byte) 0);
    }

    protected BoolParam(Parcel in) {
        this.data = in.readByte() != 0;
    }

    /**
     * Android resolves this field by name when unmarshalling, so its name and modifiers must stay
     * as they are.
     */
    public static final Creator<BoolParam> CREATOR = new Creator<BoolParam>() {
        @Override
        public final BoolParam createFromParcel(Parcel source) {
            return new BoolParam(source);
        }

        @Override
        public final BoolParam[] newArray(int size) {
            return new BoolParam[size];
        }
    };

    @Override
    @NonNull
    public final String toString() {
        return "ZmBoolParam{" +
                "data=" + data +
                '}';
    }
}
