package com.belrozo.videobox.broadcast.meetingparams;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FullJmfParam extends NormalJmfParam {
    /**
     * With the public constructor this stays -1 until setParticipantLimits is called; the Parcel
     * constructor overwrites it with the stored value.
     */
    int participantLimits = -1;
    @Nullable
    String wlsUrl;

    protected FullJmfParam(Parcel in) {
        // Reads the first copy of needReportProblem, errorCode and leaveReasonErrorDesc; the
        // assignments below replace them with the second copy.
        super(in);
        this.participantLimits = in.readInt();
        this.wlsUrl = in.readString();
        this.needReportProblem = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.leaveReasonErrorDesc = in.readString();
    }

    public FullJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc) {
        super(needReportProblem, errorCode, leaveReasonErrorDesc);
    }

    public final int getParticipantLimits() {
        return participantLimits;
    }

    public final void setParticipantLimits(int limits) {
        participantLimits = limits;
    }

    @Nullable
    public final String getWlsUrl() {
        return wlsUrl;
    }

    public final void setWlsUrl(@Nullable String wls) {
        wlsUrl = wls;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The full layout is byte, int, string, int, string, byte, int, string, which is eight
        // values.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.participantLimits);
        dest.writeString(this.wlsUrl);
        // The base fields follow a second time; the Parcel constructor reads them in the same order.
        dest.writeByte(this.needReportProblem ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.leaveReasonErrorDesc);
    }

    /**
     * Hides the base CREATOR, so a reader that resolves the creator by runtime class gets this
     * one, which expects the eight-value layout.
     */
    public static final Creator<FullJmfParam> CREATOR = new Creator<FullJmfParam>() {
        @Override
        public final FullJmfParam createFromParcel(Parcel source) {
            return new FullJmfParam(source);
        }

        @Override
        public final FullJmfParam[] newArray(int size) {
            return new FullJmfParam[size];
        }
    };

    @Override
    @NonNull
    public final String toString() {
        return "ZmFullJmfParamParam{" +
                "mParticipantLimits=" + participantLimits +
                ", mWlsUrl='" + wlsUrl + '\'' +
                ", needReportProblem=" + needReportProblem +
                ", errorCode=" + errorCode +
                ", leaveReasonErrorDesc='" + leaveReasonErrorDesc + '\'' +
                '}';
    }
}
