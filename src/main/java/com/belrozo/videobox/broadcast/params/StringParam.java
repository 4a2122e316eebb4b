package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class StringParam implements Parcelable {

    @Nullable
    private String data;

    public StringParam(@Nullable String data) {
        this.data = data;
    }

    @Nullable
    public final String getData() {
        return data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker, so readString in the Parcel constructor
        // returns null rather than an empty string.
        dest.writeString(this.data);
    }

    protected StringParam(Parcel in) {
        this.data = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<StringParam> CREATOR = new Creator<StringParam>() {
        @Override
        public final StringParam createFromParcel(Parcel source) {
            return new StringParam(source);
        }

        @Override
        public final StringParam[] newArray(int size) {
            return new StringParam[size];
        }
    };

    @Override
    @NonNull
    public final String toString() {
        return "ZmStringParam{" +
                "data='" + data + '\'' +
                '}';
    }

}
