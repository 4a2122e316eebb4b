/*
 * The lifecycle contract every UI session follows; UISessionManager calls it for one activity at a
 * time.
 */
package com.belrozo.videobox.conference.context;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

/**
 * A part of a meeting activity's behaviour, driven by UISessionManager through the activity's
 * life: created, started and attached once the layout is set; told of each start, resume and
 * result; detached and stopped when the activity is destroyed.
 */
public interface UISession {
    /**
     * Called on every session of the activity before any of them is started.
     */
    void onSessionCreated(@NonNull ZMActivity activity);

    /**
     * UISessionManager always passes CONF_NORMAL as the group type, both here and on attach.
     */
    void onSessionStart(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType groupType);

    void onSessionAttached(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType groupType);

    void onActivityStart(@NonNull ZMActivity activity);

    void onActivityResume(@NonNull ZMActivity activity);

    /** Returns whether the result was handled here. */
    boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data);

    void onSessionDetached(@NonNull ZMActivity activity);

    void onSessionStop(@NonNull ZMActivity activity);
}
