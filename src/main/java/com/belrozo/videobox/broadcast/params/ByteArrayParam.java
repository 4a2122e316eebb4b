package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public final class ByteArrayParam implements Parcelable {
    @Nullable
    byte[] data;


    public ByteArrayParam(@Nullable byte[] data) {
        this.data = data;
    }

    @Nullable
    public final byte[] getData() {
        return data;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // writeByteArray writes a length prefix and then the bytes; for a null array it writes a
        // length of -1, which createByteArray turns back into null.
        dest.writeByteArray(this.data);
    }

    protected ByteArrayParam(Parcel in) {
        this.data = in.createByteArray();
    }

    public static final Creator<ByteArrayParam> CREATOR = new Creator<ByteArrayParam>() {
        @Override
        public final ByteArrayParam createFromParcel(Parcel source) {
            return new ByteArrayParam(source);
        }

        @Override
        public final ByteArrayParam[] newArray(int size) {
            return new ByteArrayParam[size];
        }
    };

}
