package com.belrozo.videobox.broadcast.meetingparams;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NormalJmfParam implements Parcelable {
    boolean needReportProblem;
    int errorCode;
    @Nullable
    String leaveReasonErrorDesc;

    @Nullable
    public final String getLeaveReasonErrorDesc() {
        return leaveReasonErrorDesc;
    }

    public NormalJmfParam(boolean needReportProblem, int errorCode, @Nullable String leaveReasonErrorDesc) {
        this.needReportProblem = needReportProblem;
        this.errorCode = errorCode;
        this.leaveReasonErrorDesc = leaveReasonErrorDesc;
    }

    public final boolean getNeedReportProblem() {
        return needReportProblem;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * Non-final so subclasses can override it; 0 states that the flattened form holds no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.needReportProblem ? (byte) 1 : (byte) 0);
        dest.writeInt(this.errorCode);
        dest.writeString(this.leaveReasonErrorDesc);
    }

    /**
     * Protected so subclass Parcel constructors can chain to it; it reads the three values in the
     * order writeToParcel wrote them.
     */
    protected NormalJmfParam(Parcel in) {
        this.needReportProblem = in.readByte() != 0;
        this.errorCode = in.readInt();
        this.leaveReasonErrorDesc = in.readString();
    }

    public static final Creator<NormalJmfParam> CREATOR = new Creator<NormalJmfParam>() {
        @Override
        public final NormalJmfParam createFromParcel(Parcel source) {
            return new NormalJmfParam(source);
        }

        @Override
        public final NormalJmfParam[] newArray(int size) {
            return new NormalJmfParam[size];
        }
    };

    @Override
    @NonNull
    public String toString() {
        return "ZmNormalJmfParam{" +
                "needReportProblem=" + needReportProblem +
                ", errorCode=" + errorCode +
                ", leaveReasonErrorDesc='" + leaveReasonErrorDesc + '\'' +
                '}';
    }
}
