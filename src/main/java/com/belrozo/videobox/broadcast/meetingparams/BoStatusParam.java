package com.belrozo.videobox.broadcast.meetingparams;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BoStatusParam implements Parcelable {

    private boolean join;
    private int joinReason;
    @Nullable
    private String meetingName;

    public BoStatusParam(boolean join, int joinReason, @Nullable String meetingName) {
        this.join = join;
        this.joinReason = joinReason;
        this.meetingName = meetingName;
    }

    public final boolean getJoin() {
        return join;
    }

    public final int getJoinReason() {
        return joinReason;
    }

    @Nullable
    public final String getMeetingName() {
        return meetingName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.join ? (byte) 1 : (byte) 0);
        dest.writeInt(this.joinReason);
        // A null name is written as a null marker and comes back as null from readString.
        dest.writeString(this.meetingName);
    }

    protected BoStatusParam(Parcel in) {
        this.join = in.readByte() != 0;
        this.joinReason = in.readInt();
        this.meetingName = in.readString();
    }

    /**
     * Android finds this field by name when unmarshalling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<BoStatusParam> CREATOR = new Creator<BoStatusParam>() {
        @Override
        public final BoStatusParam createFromParcel(Parcel source) {
            return new BoStatusParam(source);
        }

        @Override
        public final BoStatusParam[] newArray(int size) {
            return new BoStatusParam[size];
        }
    };

    @Override
    @NonNull
    public final String toString() {
        return "ZmBoStatusParam{" +
                "isJoin=" + join +
                ", mJoinReason=" + joinReason +
                ", mBoMeetingName='" + meetingName + '\'' +
                '}';
    }
}
