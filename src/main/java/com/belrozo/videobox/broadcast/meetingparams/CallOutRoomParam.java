package com.belrozo.videobox.broadcast.meetingparams;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CallOutRoomParam implements Parcelable {

    @Nullable
    private String address = null;

    private int deviceType;

    @Nullable
    public final String getAddress() {
        return address;
    }

    public final int getDeviceType() {
        return deviceType;
    }

    public CallOutRoomParam(@Nullable String address, int deviceType) {
        this.address = address;
        this.deviceType = deviceType;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without also swapping the reads in the Parcel constructor
        // would shift every later value, so the two orders must match.
        dest.writeString(this.address);
        dest.writeInt(this.deviceType);
    }

    protected CallOutRoomParam(Parcel in) {
        this.address = in.readString();
        this.deviceType = in.readInt();
    }

    /**
     * Parcel readers use this to rebuild instances; newArray only allocates an empty array of the
     * given size.
     */
    public static final Creator<CallOutRoomParam> CREATOR = new Creator<CallOutRoomParam>() {
        @Override
        public final CallOutRoomParam createFromParcel(Parcel source) {
            return new CallOutRoomParam(source);
        }

        @Override
        public final CallOutRoomParam[] newArray(int size) {
            return new CallOutRoomParam[size];
        }
    };

    @Override
    @NonNull
    public final String toString() {
        return "ZmCallOutRoomParam{" +
                "address='" + address + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
}
