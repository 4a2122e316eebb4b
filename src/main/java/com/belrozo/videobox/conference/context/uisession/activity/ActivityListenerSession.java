/*
 * Passes host activity lifecycle events on to the ActivityListener objects that callers register
 * through getListeners. On start, listeners get onActivityCreate after the base session has
 * started. On resume, they get onActivityResume before the base class handles it. On stop, they
 * get onActivityDestroy before the base session stops, so their teardown runs ahead of the base
 * teardown.
 */
package com.belrozo.videobox.conference.context.uisession.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfSession;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.TypedListenerList;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.listener.ActivityListener;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Activity相关listener链
 */
public final class ActivityListenerSession extends ConfSession {

    @NonNull
    protected final TypedListenerList<ActivityListener> listeners = new TypedListenerList<>();

    public ActivityListenerSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode dispatcher) {
        super(uiCmdNode, dispatcher);
    }

    @Override
    public final void onSessionStart(@NonNull ZMActivity hostActivity, @NonNull ZmContextGroupSessionType sessionType) {
        // super runs first so the base session has its host activity and type set before any
        // listener sees the activity.
        super.onSessionStart(hostActivity, sessionType);
        for (ActivityListener listener : listeners.getAll()) {
            listener.onActivityCreate(hostActivity);
        }
    }

    @Override
    public final void onSessionStop(@NonNull ZMActivity activity) {
        for (ActivityListener listener : listeners.getAll()) {
            listener.onActivityDestroy();
        }
        super.onSessionStop(activity);
    }

    @Override
    public final void onActivityResume(@NonNull ZMActivity activity) {
        for (ActivityListener listener : listeners.getAll()) {
            listener.onActivityResume();
        }
        super.onActivityResume(activity);
    }

    /**
     * Returns the field itself, not a copy, so adding or removing through it changes which
     * listeners are called on later events.
     */
    @NonNull
    public final TypedListenerList<ActivityListener> getListeners() {
        return listeners;
    }
}
