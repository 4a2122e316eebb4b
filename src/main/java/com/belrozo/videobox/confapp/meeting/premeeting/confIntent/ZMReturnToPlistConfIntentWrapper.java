/*
 * Builds the intent that brings the meeting activity forward with the returnToPlist action. The
 * class has no state, so parceling writes nothing and the creator makes a fresh instance.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * Returns to the running meeting and opens its participant list.
 */
public class ZMReturnToPlistConfIntentWrapper extends ZMConfIntentWrapper {
    private static final String ACTION = "returnToPlist";

    public static final Creator<ZMReturnToPlistConfIntentWrapper> CREATOR = new Creator<ZMReturnToPlistConfIntentWrapper>() {
        @Override
        public ZMReturnToPlistConfIntentWrapper createFromParcel(Parcel in) {
            return new ZMReturnToPlistConfIntentWrapper();
        }

        @Override
        public ZMReturnToPlistConfIntentWrapper[] newArray(int size) {
            return new ZMReturnToPlistConfIntentWrapper[size];
        }
    };

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context) {
        // There are no extras; the action is the whole request.
        return confIntent(context, ACTION);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
