/*
 * Three activity callbacks; only create receives the activity, so destroy and resume rely on
 * whatever the listener kept from it.
 */
package com.belrozo.videobox.conference.model.listener;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Hears the life of the meeting activity it is registered with.
 */
public interface ActivityListener {
    void onActivityCreate(@NonNull ZMActivity activity);

    void onActivityDestroy();

    void onActivityResume();
}
