/*
 * Builds the plain return-to-meeting intent with only the action set. The class has no fields, so
 * the parcel is empty and the creator just makes a new instance.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * Returns to the running meeting.
 */
public class ZMReturnToConfIntentWrapper extends ZMConfIntentWrapper {
    private static final String ACTION = "returnToConf";

    public static final Creator<ZMReturnToConfIntentWrapper> CREATOR = new Creator<ZMReturnToConfIntentWrapper>() {
        @Override
        public ZMReturnToConfIntentWrapper createFromParcel(Parcel in) {
            // Nothing is read because writeToParcel writes nothing. A new field would have to be
            // written and read in the same order.
            return new ZMReturnToConfIntentWrapper();
        }

        @Override
        public ZMReturnToConfIntentWrapper[] newArray(int size) {
            return new ZMReturnToConfIntentWrapper[size];
        }
    };

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context) {
        return confIntent(context, ACTION);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
