package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class LongParam implements Parcelable {

    /**
     * Only the two constructors assign this, and no setter exists, so an instance keeps its value.
     */
    private long data;
    
    public LongParam(long data) {
        this.data = data;
    }

    public final long getData() {
        return data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmLongParam{" +
                "data=" + data +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.data);
    }

    /**
     * Must use readLong to match writeLong; reading an int here would take only four of the eight
     * bytes and misalign any data that follows.
     */
    protected LongParam(Parcel in) {
        this.data = in.readLong();
    }

    public static final Creator<LongParam> CREATOR = new Creator<LongParam>() {
        @Override
        public final LongParam createFromParcel(Parcel source) {
            return new LongParam(source);
        }

        @Override
        public final LongParam[] newArray(int size) {
            return new LongParam[size];
        }
    };
}
