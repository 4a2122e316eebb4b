package com.belrozo.videobox.broadcast.params;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class PTAppEventParam implements Parcelable {
	/**
	 * Package-private and non-final; within this class only the two constructors assign them.
	 */
	int ptEvent;
	long result;

	public PTAppEventParam(int ptEvent, long result) {
		this.ptEvent = ptEvent;
		this.result = result;
	}

	@Override
	@NonNull
	public final String toString() {
		return "ZmPTAppEventParam{" +
				"ptEvent=" + ptEvent +
				", result=" + result +
				'}';
	}

	public final int getPtEvent() {
		return ptEvent;
	}

	public final long getResult() {
		return result;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ptEvent);
		dest.writeLong(this.result);
	}

	/**
	 * Reads the int and then the long, the order writeToParcel used; swapping them would mix bytes
	 * of the two values.
	 */
	protected PTAppEventParam(Parcel in) {
		this.ptEvent = in.readInt();
		this.result = in.readLong();
	}

	public static final Creator<PTAppEventParam> CREATOR = new Creator<PTAppEventParam>() {
		@Override
		public final PTAppEventParam createFromParcel(Parcel source) {
			return new PTAppEventParam(source);
		}

		@Override
		public final PTAppEventParam[] newArray(int size) {
			return new PTAppEventParam[size];
		}
	};
}
