/*
 * Keeps one ActivitySessions per activity, building it on register and dropping it on destroy, and
 * forwards the activity's lifecycle calls to its sessions in slot order. ActivitySessions is both
 * the activity's entry in ConfActivityTracker and the registry that gives views the slot node to
 * register on. It also carries view lifecycle listeners into the Activity_Listener session. An
 * unregistered activity yields an empty session list, so start, resume and result calls on it do
 * nothing.
 */
package com.belrozo.videobox.conference.context;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.conference.context.uisession.DefaultSession;
import com.belrozo.videobox.conference.context.uisession.InvitationSession;
import com.belrozo.videobox.conference.context.uisession.MainDialogSession;
import com.belrozo.videobox.conference.context.uisession.NormalDialogSession;
import com.belrozo.videobox.conference.context.uisession.TipSession;
import com.belrozo.videobox.conference.context.uisession.ZmMainThumbnailSession;
import com.belrozo.videobox.conference.context.uisession.activity.ActivityListenerSession;
import com.belrozo.videobox.conference.context.uisession.immersive.ImmersiveSession;
import com.belrozo.videobox.conference.model.dispatch.ConfSessionRegistry;
import com.belrozo.videobox.conference.model.dispatch.ConfUiEventsNode;
import com.belrozo.videobox.conference.model.dispatch.ConfViewLifeCycleNode;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgListener;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.listener.ActivityListener;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Creates the UI sessions of each meeting activity, one per ZmUISessionType slot, each on its own
 * node pair under the activity's, and drives them through the activity's life. The meeting screen
 * (ConfActivity) gets the main dialogs, tips, thumbnail and immersive sessions; any other activity
 * gets the plain dialog and invitation sessions. Main thread only.
 */
public final class UISessionManager {
    private static final String TAG = "ZmUISessionManager";
    private static final UISessionManager INSTANCE = new UISessionManager();

    @NonNull
    private final HashMap<ZMActivity, ActivitySessions> activities = new HashMap<>();

    @NonNull
    public static UISessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the activity's sessions and registers them with ConfActivityTracker. Call before the
     * activity's layout is set, since its views register for commands as they are inflated.
     */
    public void onActivityRegister(@NonNull ZMActivity activity) {
        // A second register keeps the existing sessions, so views already registered on their slot
        // nodes stay reachable.
        if (!activities.containsKey(activity)) {
            // Only ConfActivity counts as the meeting screen; because the check uses instanceof,
            // its subclasses count too.
            ActivitySessions sessions = new ActivitySessions(activity instanceof ConfActivity);
            activities.put(activity, sessions);
            ConfActivityTracker.getInstance().register(activity, sessions);
        }
    }

    /**
     * Registers the activity if needed, then creates, starts and attaches its sessions. Call once the
     * activity's layout is set; a second call does nothing.
     */
    public void onActivityCreate(@NonNull ZMActivity activity) {
        onActivityRegister(activity);
        // Never null here, since onActivityRegister has just made sure the entry exists.
        ActivitySessions sessions = activities.get(activity);
        if (sessions.created) {
            return;
        }
        sessions.created = true;
        ZMLog.i(TAG, "onActivityCreate %s", activity);
        // Three passes rather than one: every session is created before any starts, and all are
        // started, with their activity set, before any attaches.
        for (UISession session : sessions(activity)) {
            session.onSessionCreated(activity);
        }
        for (UISession session : sessions(activity)) {
            session.onSessionStart(activity, ZmContextGroupSessionType.CONF_NORMAL);
        }
        for (UISession session : sessions(activity)) {
            session.onSessionAttached(activity, ZmContextGroupSessionType.CONF_NORMAL);
        }
    }

    public void onActivityStart(@NonNull ZMActivity activity) {
        for (UISession session : sessions(activity)) {
            session.onActivityStart(activity);
        }
    }

    public void onActivityResume(@NonNull ZMActivity activity) {
        for (UISession session : sessions(activity)) {
            session.onActivityResume(activity);
        }
    }

    /** Offers the result to each session until one handles it. */
    public boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Sessions are asked in ZmUISessionType declaration order, because the EnumMap iterates
        // that way, and the first true ends the search.
        for (UISession session : sessions(activity)) {
            if (session.onActivityResult(activity, requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** Detaches and stops the activity's sessions, then drops its registrations. */
    public void onActivityDestroy(@NonNull ZMActivity activity) {
        // Taken before the entry is removed, since sessions() finds nothing afterwards; every
        // session is detached before any is stopped.
        Collection<UISession> all = sessions(activity);
        for (UISession session : all) {
            session.onSessionDetached(activity);
        }
        for (UISession session : all) {
            session.onSessionStop(activity);
        }
        // Removed only after the sessions are stopped. A null here means the activity was never
        // registered or was already destroyed, and the tracker is then left alone.
        ActivitySessions sessions = activities.remove(activity);
        if (sessions != null) {
            ZMLog.i(TAG, "onActivityDestroy %s", activity);
            ConfActivityTracker.getInstance().unregister(activity);
            // Clearing drops every command and inner-message registration of the slots and of the
            // activity, so the destroyed activity's views stop receiving from the root.
            sessions.clear();
        }
    }

    @Nullable
    public UISession getSession(@NonNull ZMActivity activity, @NonNull ZmUISessionType type) {
        ActivitySessions sessions = activities.get(activity);
        // Null for an unregistered activity, or for a slot the activity lacks, such as Immersive
        // on an activity that is not the meeting screen.
        return sessions == null ? null : sessions.sessions.get(type);
    }

    /** Hands the message to every handler of the activity registered for its type. */
    public <T> boolean sendInnerMsg(@NonNull ZMActivity activity, @NonNull ConfInnerMsg<T> msg) {
        ActivitySessions sessions = activities.get(activity);
        // Reaches only this activity's handlers, unlike messages sent to the root of
        // ConfActivityTracker.
        return sessions != null && sessions.node.handleInnerMsg(msg);
    }

    @NonNull
    private Collection<UISession> sessions(@NonNull ZMActivity activity) {
        ActivitySessions sessions = activities.get(activity);
        // Returns a copy, so the callers' loops do not depend on the map staying unchanged.
        return sessions == null ? Collections.emptyList() : new ArrayList<>(sessions.sessions.values());
    }

    /** One activity's node pair, its slots' node pairs and sessions, and its lifecycle listeners. */
    private static final class ActivitySessions implements ConfSessionRegistry, ConfViewLifeCycleNode {
        /**
         * Parented to the tracker's root, so everything sent to the root reaches this activity.
         */
        @NonNull
        final ConfActivityTracker.Node node = new ConfActivityTracker.Node(ConfActivityTracker.getInstance().root);
        @NonNull
        final EnumMap<ZmUISessionType, ConfActivityTracker.Node> nodes = new EnumMap<>(ZmUISessionType.class);
        @NonNull
        final EnumMap<ZmUISessionType, UISession> sessions = new EnumMap<>(ZmUISessionType.class);
        @NonNull
        final ActivityListenerSession listenerSession;
        /**
         * Set by onActivityCreate, so the create, start and attach passes run once per entry.
         */
        boolean created;

        ActivitySessions(boolean mainScreen) {
            // The meeting screen gets six slots; any other activity gets only View, Dialog, Tip
            // and Activity_Listener.
            put(ZmUISessionType.View, mainScreen);
            put(ZmUISessionType.Dialog, mainScreen);
            put(ZmUISessionType.Tip, mainScreen);
            if (mainScreen) {
                put(ZmUISessionType.Main_Thumbnail, true);
                put(ZmUISessionType.Immersive, true);
            }
            put(ZmUISessionType.Activity_Listener, mainScreen);
            // The cast holds because newSession always builds an ActivityListenerSession for this
            // slot.
            listenerSession = (ActivityListenerSession) sessions.get(ZmUISessionType.Activity_Listener);
        }

        private void put(@NonNull ZmUISessionType type, boolean mainScreen) {
            // Each slot gets its own node pair under the activity's pair, and the session is built
            // on that pair, so views and the session share the slot's registrations.
            ConfActivityTracker.Node slot = new ConfActivityTracker.Node(node);
            nodes.put(type, slot);
            sessions.put(type, newSession(type, mainScreen, slot.cmdNode, slot.msgNode));
        }

        /** The slot's session: the meeting screen's own dialogs and tips, the plain ones elsewhere. */
        @NonNull
        private static UISession newSession(@NonNull ZmUISessionType type, boolean mainScreen,
                @NonNull UICmdNode cmdNode, @NonNull InnerMsgNode msgNode) {
            switch (type) {
                case Dialog:
                    return mainScreen ? new MainDialogSession(cmdNode, msgNode) : new NormalDialogSession(cmdNode, msgNode);
                case Tip:
                    return mainScreen ? new TipSession(cmdNode, msgNode) : new InvitationSession(cmdNode, msgNode);
                case Main_Thumbnail:
                    return new ZmMainThumbnailSession(cmdNode, msgNode);
                case Immersive:
                    return new ImmersiveSession(cmdNode, msgNode);
                case Activity_Listener:
                    return new ActivityListenerSession(cmdNode, msgNode);
                default:
                    // View, and any other slot without a case of its own, gets a DefaultSession.
                    return new DefaultSession(cmdNode, msgNode);
            }
        }

        void clear() {
            for (ConfActivityTracker.Node slot : nodes.values()) {
                slot.clear();
            }
            node.clear();
        }

        @Nullable
        @Override
        public ConfUiEventsNode getUiEventsNode(@NonNull ZmUISessionType sessionType) {
            // A slot the activity lacks gives null, which ConfActivityTracker passes back to the
            // view.
            ConfActivityTracker.Node slot = nodes.get(sessionType);
            return slot == null ? null : slot.cmdNode;
        }

        @NonNull
        @Override
        public ConfViewLifeCycleNode getViewLifeCycleNode() {
            return this;
        }

        @Nullable
        @Override
        public InnerMsgListener getInnerMsgListener(@NonNull ZmUISessionType sessionType) {
            ConfActivityTracker.Node slot = nodes.get(sessionType);
            return slot == null ? null : slot.msgNode;
        }

        @Override
        public void addConfViewLifeCycle(@NonNull ActivityListener listener) {
            // The listeners are held by the Activity_Listener session, which every activity has
            // and which the constructor has already set.
            listenerSession.getListeners().add(listener);
        }

        @Override
        public void removeConfViewLifeCycle(@NonNull ActivityListener listener) {
            listenerSession.getListeners().remove(listener);
        }
    }
}
