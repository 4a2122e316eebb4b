/*
 * Carries a file uri and an internal-file flag through a parcel and into the intent it builds. The
 * uri becomes the intent's data and the flag becomes the isInternalFile extra, under the
 * shareLocalFile action.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * Returns to the running meeting and shares a local file in it; an internal file (one the chat
 * options keep inside the app) is shared read-only.
 */
public class ZMReturnToShareLocalFileIntentWrapper extends ZMConfIntentWrapper {
    private static final String ACTION = "shareLocalFile";
    private static final String EXTRA_INTERNAL_FILE = "isInternalFile";

    public static final Creator<ZMReturnToShareLocalFileIntentWrapper> CREATOR = new Creator<ZMReturnToShareLocalFileIntentWrapper>() {
        @Override
        public ZMReturnToShareLocalFileIntentWrapper createFromParcel(Parcel in) {
            // Reads in write order: the uri as its string, then the flag as an int where any
            // non-zero value means true. Java evaluates arguments left to right, so the two reads
            // happen in the order writeToParcel wrote them.
            return new ZMReturnToShareLocalFileIntentWrapper(Uri.parse(in.readString()), in.readInt() != 0);
        }

        @Override
        public ZMReturnToShareLocalFileIntentWrapper[] newArray(int size) {
            return new ZMReturnToShareLocalFileIntentWrapper[size];
        }
    };

    @NonNull
    private final Uri localFile;
    private final boolean internalFile;

    public ZMReturnToShareLocalFileIntentWrapper(@NonNull Uri localFile, boolean internalFile) {
        this.localFile = localFile;
        this.internalFile = internalFile;
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context) {
        Intent intent = confIntent(context, ACTION);
        // The file travels as the intent's data, not as an extra, so a receiver reads it with
        // getData.
        intent.setData(localFile);
        return intent.putExtra(EXTRA_INTERNAL_FILE, internalFile);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localFile.toString());
        // The flag is written as 1 or 0, and createFromParcel turns it back with != 0.
        dest.writeInt(internalFile ? 1 : 0);
    }
}
