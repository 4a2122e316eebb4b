package com.belrozo.videobox.broadcast.meetingparams;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NetWorkErrorJmfParam extends NormalJmfParam {

    /**
     * Stays zero until setLastNetworkErrorCode is called on an instance built with the public
     * constructor.
     */
    int lastNetworkErrorCode;

    public final int getLastNetworkErrorCode() {
        return lastNetworkErrorCode;
    }

    public final void setLastNetworkErrorCode(int errorCode) {
        this.lastNetworkErrorCode = errorCode;
    }

    public NetWorkErrorJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc) {
        super(needReportProblem, errorCode, leaveReasonErrorDesc);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // After this call the layout is byte, int, string; the int below makes four values before
        // the repeated base fields.
        super.writeToParcel(dest,flags);
        dest.writeInt(this.lastNetworkErrorCode);
        // The base fields follow a second time; the Parcel constructor reads them in the same order.
        dest.writeByte(this.needReportProblem ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.leaveReasonErrorDesc);
    }

    protected NetWorkErrorJmfParam(Parcel in) {
        super(in);
        this.lastNetworkErrorCode = in.readInt();
        this.needReportProblem = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.leaveReasonErrorDesc = in.readString();
    }

    /**
     * Hides the base CREATOR, so a reader that picks the creator by runtime class uses this
     * seven-value layout rather than the base three-value one.
     */
    public static final Creator<NetWorkErrorJmfParam> CREATOR = new Creator<NetWorkErrorJmfParam>() {
        @Override
        public final NetWorkErrorJmfParam createFromParcel(Parcel source) {
            return new NetWorkErrorJmfParam(source);
        }

        @Override
        public final NetWorkErrorJmfParam[] newArray(int size) {
            return new NetWorkErrorJmfParam[size];
        }
    };

    @Override
    @NonNull
    public final String toString() {
        return "ZmNetWorkErrorJmfParamParam{" +
                "lastNetworkErrorCode=" + lastNetworkErrorCode +
                ", needReportProblem=" + needReportProblem +
                ", errorCode=" + errorCode +
                ", leaveReasonErrorDesc='" + leaveReasonErrorDesc + '\'' +
                '}';
    }
}
