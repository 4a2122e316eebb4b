package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class MeetingStartParam implements Parcelable {

	/**
	 * All three fields are final, so the Parcel constructor must assign each exactly once or the
	 * class will not compile.
	 */
	private final boolean start;
	private final long meetingNumber;
	/**
	 * Not marked nullable, yet readString returns null when a null was written, so the getter may
	 * return null.
	 */
	private final String psw;

	public MeetingStartParam(boolean start, long meetingNumber, String psw) {
		this.start = start;
		this.meetingNumber = meetingNumber;
		this.psw = psw;
	}

	public final boolean getStart() {
		return start;
	}

	public final long getMeetingNumber() {
		return meetingNumber;
	}

	public final String getPsw() {
		return psw;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	@NonNull
	public final String toString() {
		return "ZmMeetingStartParam{" +
				"mStart=" + start +
				", mMeetingNumber=" + meetingNumber +
				", mPsw=" + psw +
				'}';
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Any nonzero byte reads back as true; only 0 gives false.
		dest.writeByte(this.start ? (byte) 1 : (byte) 0);
		dest.writeLong(this.meetingNumber);
		dest.writeString(this.psw);
	}

	protected MeetingStartParam(Parcel in) {
		this.start = in.readByte() != 0;
		this.meetingNumber = in.readLong();
		this.psw = in.readString();
	}

	public static final Creator<MeetingStartParam> CREATOR = new Creator<MeetingStartParam>() {
		@Override
		public final MeetingStartParam createFromParcel(Parcel source) {
			return new MeetingStartParam(source);
		}

		@Override
		public final MeetingStartParam[] newArray(int size) {
			return new MeetingStartParam[size];
		}
	};
}
