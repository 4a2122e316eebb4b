/*
 * Carries a share unit id from the constructor, through the parcel, into the intent it builds.
 * There the id goes in the shareUnitId extra, next to the returnToConfShare action.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * Returns to the running meeting and shows the share of the given share unit.
 */
public class ZMReturnToConfShareIntentWrapper extends ZMConfIntentWrapper {
    private static final String ACTION = "returnToConfShare";
    private static final String EXTRA_SHARE_UNIT_ID = "shareUnitId";

    public static final Creator<ZMReturnToConfShareIntentWrapper> CREATOR = new Creator<ZMReturnToConfShareIntentWrapper>() {
        @Override
        public ZMReturnToConfShareIntentWrapper createFromParcel(Parcel in) {
            // Reads the one string that writeToParcel writes. If fields are added, both methods
            // must keep the same order.
            return new ZMReturnToConfShareIntentWrapper(in.readString());
        }

        @Override
        public ZMReturnToConfShareIntentWrapper[] newArray(int size) {
            return new ZMReturnToConfShareIntentWrapper[size];
        }
    };

    @NonNull
    private final String shareUnitId;

    public ZMReturnToConfShareIntentWrapper(@NonNull String shareUnitId) {
        this.shareUnitId = shareUnitId;
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context) {
        // putExtra returns the same intent, so the chain yields confIntent's intent with the extra
        // added.
        return confIntent(context, ACTION).putExtra(EXTRA_SHARE_UNIT_ID, shareUnitId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareUnitId);
    }
}
