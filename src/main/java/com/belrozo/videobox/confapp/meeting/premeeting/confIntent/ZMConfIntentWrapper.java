/*
 * Base for parcelable requests that each build the intent opening the meeting activity with their
 * own action. Subclasses call confIntent and add their extras. Each subclass carries its fields
 * through writeToParcel and a CREATOR, so the request can travel inside an intent.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.utils.meeting.MeetingUtils;

/**
 * A request to open the meeting screen for some purpose. It makes the intent and travels with it
 * (extra "confintent"), so the screen can tell why it was opened.
 */
public abstract class ZMConfIntentWrapper implements Parcelable {

    @Nullable
    public abstract Intent createIntent(@NonNull Context context);

    /** The intent that brings the meeting screen to the front with this action. */
    @NonNull
    protected static Intent confIntent(@NonNull Context context, @NonNull String action) {
        Intent intent = new Intent(context, MeetingUtils.getConfActivityClass(context));
        intent.setAction(action);
        // Reuses a meeting activity already in the task instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
