/*
 * Turns engine callbacks into UI commands and delivers them down a tree of node pairs: the root,
 * then one pair per registered activity, then one pair per session slot. Callers send to the root.
 * The root's handlers are the activities' pairs, whose handlers are the slots' pairs, which reach
 * the sessions and views registered on them. UISessionManager calls register and unregister as
 * activities come and go. While any activity is registered, the three cache policies hold user
 * statuses, user events and chat messages, and flush them as batches through the listeners set in
 * startCachePolicies.
 */
package com.belrozo.videobox.conference.context;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.audio.ChatSessionCache;
import com.belrozo.videobox.conference.context.cachepolicy.UserCmdCachePolicy;
import com.belrozo.videobox.conference.context.cachepolicy.UserEventCachePolicy;
import com.belrozo.videobox.conference.context.cachepolicy.UserMsgCachePolicy;
import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.model.ConfMessageListener;
import com.belrozo.videobox.conference.model.ConfUserEventListener;
import com.belrozo.videobox.conference.model.dispatch.ConfSessionProvider;
import com.belrozo.videobox.conference.model.dispatch.ConfSessionRegistry;
import com.belrozo.videobox.conference.model.dispatch.ConfUiEventsNode;
import com.belrozo.videobox.conference.model.dispatch.ConfViewLifeCycleNode;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgListener;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.event.ChatMessage;
import com.belrozo.videobox.conference.model.event.ConfirmMeetingInfo;
import com.belrozo.videobox.conference.model.event.VideoFeccCmdResult;
import com.belrozo.videobox.conference.model.listener.ConfEventHandler;
import com.belrozo.videobox.conference.model.listener.ConfInnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfNativeMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfNativeMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;

/**
 * Fans the conference out to the meeting activities. The root node pair holds, per command, the
 * activities whose sessions, views or dialogs registered for it; each activity's node pair holds
 * its session slots (see UISessionManager). Native messages, user statuses, user events, chat
 * messages and conference info become UI commands here; user statuses, user events and chat
 * messages are batched by the cache policies while an activity is registered. Must be first used,
 * and always called, on the main thread.
 */
public final class ConfActivityTracker implements ConfSessionProvider, ConfMessageListener, ConfUserEventListener {
    private static final String TAG = "ZmConfActivityTracker";
    /** The conference instance that batched user statuses are reported for. */
    private static final int DEFAULT_CONF_INST = 1;
    /** The command for each ConfirmMeetingInfo confirm type. */
    private static final ZmConfUICmdType[] CONFIRM_CMDS = {ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO,
            ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS, ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL};
    /**
     * The engine's far-end camera commands about my camera: a user asks to control it, now controls
     * it (13, as the approval VideoSessionMgr.handleFECCCmd sends), or gives the control up.
     */
    private static final int FECC_CMD_REQUEST_CONTROL = 11;
    private static final int FECC_CMD_CONTROL_MY_CAMERA = 13;
    private static final int FECC_CMD_GIVE_UP_MY_CAMERA = 14;
    private static final ConfActivityTracker INSTANCE = new ConfActivityTracker();

    /**
     * The top of the tree; it is package-visible so UISessionManager can hang each activity's node
     * pair under it.
     */
    @NonNull
    final Node root = new Node(null);
    @NonNull
    private final HashMap<Activity, ConfSessionRegistry> registries = new HashMap<>();
    @NonNull
    private final UserCmdCachePolicy userCmdCache = new UserCmdCachePolicy();
    @NonNull
    private final UserEventCachePolicy userEventCache = new UserEventCachePolicy();
    @NonNull
    private final UserMsgCachePolicy userMsgCache = new UserMsgCachePolicy();

    @NonNull
    public static ConfActivityTracker getInstance() {
        return INSTANCE;
    }

    void register(@NonNull ZMActivity activity, @NonNull ConfSessionRegistry registry) {
        // The cache policies are started on every registration, so batching begins with the first
        // activity; unregister is where their timers stop.
        registries.put(activity, registry);
        startCachePolicies();
    }

    /** The batching stops with the last activity, but not while that one is only being recreated. */
    void unregister(@NonNull ZMActivity activity) {
        registries.remove(activity);
        // Example: with two activities registered, destroying one keeps the batching; destroying
        // the second stops it, unless that activity is changing configuration.
        if (registries.isEmpty() && !activity.isChangingConfigurations()) {
            userCmdCache.stopTimer();
            userEventCache.stopTimer();
            userMsgCache.stopTimer();
        }
    }

    /**
     * Each flush reaches every handler registered for the batched kind, with a list of its own;
     * chat messages are kept with the meeting's chat first.
     */
    private void startCachePolicies() {
        userCmdCache.start(new UserCmdCachePolicy.UserCmdListener() {
            @Override
            public void onFlush(boolean bulk, int cmd, @NonNull List<Long> users) {
                // Batched statuses go to USERS_STATUS_CHANGED handlers under the one default
                // conference instance, whatever instance each status came from.
                root.onUsersStatusChanged(DEFAULT_CONF_INST, bulk, cmd, new ArrayList<>(users));
            }
        });
        userEventCache.start(new UserEventCachePolicy.UserEventListener() {
            @Override
            public void onFlush(boolean bulk, int type, @NonNull List<UserEvent> events) {
                root.onUserEvents(bulk, type, new ArrayList<>(events));
            }
        });
        userMsgCache.start(new UserMsgCachePolicy.UserMsgListener() {
            @Override
            public void onFlush(boolean bulk, @NonNull LinkedList<ChatMessage> msgs) {
                // Added to ChatSessionCache before dispatch, so a handler that reads
                // getChatMessages during the flush already finds this batch.
                ChatSessionCache.getInstance().addChatMessages(msgs);
                root.onChatMessagesReceived(bulk, new LinkedList<>(msgs));
            }
        });
    }

    /** A meeting activity is steadily in front again: the batching runs while one is registered. */
    public void onActivityMoveToFront(@NonNull Activity activity) {
        ZMLog.d(TAG, "onActivityMoveToFront %s", activity);
        // Only an activity that register has seen restarts the batching; any other activity is
        // ignored here.
        if (registries.containsKey(activity)) {
            startCachePolicies();
        }
    }

    @Nullable
    @Override
    public ConfUiEventsNode getConfUiEventsNode(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType) {
        // Each of these three lookups returns null for an activity that is not registered, such as
        // one already destroyed. Otherwise it defers to the activity's registry, which may itself
        // return null for a slot the activity lacks.
        ConfSessionRegistry registry = registries.get(activity);
        return registry == null ? null : registry.getUiEventsNode(sessionType);
    }

    @Nullable
    @Override
    public InnerMsgListener getInnerMsgListener(@NonNull ZMActivity activity, @NonNull ZmUISessionType sessionType) {
        ConfSessionRegistry registry = registries.get(activity);
        return registry == null ? null : registry.getInnerMsgListener(sessionType);
    }

    @Nullable
    @Override
    public ConfViewLifeCycleNode getConfViewLifeCycleNode(@NonNull ZMActivity activity) {
        ConfSessionRegistry registry = registries.get(activity);
        return registry == null ? null : registry.getViewLifeCycleNode();
    }

    /** Hands the command to every handler registered for its type; returns whether one handled it. */
    public <T> boolean sendUICmd(@NonNull ConfUiCmdMessage<T> msg) {
        // The check runs before any handler sees the command, so no handler is reached from
        // another thread through this method.
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("sendUICmd is not called from main thread");
        }
        ZMLog.d(TAG, "sendUICmd %s", msg);
        return root.handleUICommand(msg);
    }

    /**
     * Sends each native message as the UI command of the same name; JB_CONFIRM_MEETING_INFO becomes
     * the JB_CONFIRM_* command of its confirm type, and a far-end camera command an inner message.
     */
    @Override
    public <T> boolean onConfNativeMsg(@NonNull ConfNativeMsg<T> msg) {
        T data = msg.getData();
        // A far-end camera result is routed by its data type, before the message type is looked
        // at.
        if (data instanceof VideoFeccCmdResult) {
            return onVideoFeccCmd((VideoFeccCmdResult) data);
        }
        if (msg.getMsgType() != ZmConfNativeMsgType.JB_CONFIRM_MEETING_INFO) {
            // Enum.valueOf needs a UI command named exactly like the native type; it throws
            // IllegalArgumentException if there is none.
            return sendUICmd(new ConfUiCmdMessage<>(ZmConfUICmdType.valueOf(msg.getMsgType().name()), data));
        }
        // Example: confirm type 1 sends JB_CONFIRM_MULTI_VANITY_URLS. Data that is not a
        // ConfirmMeetingInfo gives -1, and a type of 3 or more is out of range; in both cases the
        // && stops before sendUICmd and false is returned.
        int confirmType = data instanceof ConfirmMeetingInfo ? ((ConfirmMeetingInfo) data).getConfirmType() : -1;
        return confirmType >= 0 && confirmType < CONFIRM_CMDS.length
                && sendUICmd(new ConfUiCmdMessage<>(CONFIRM_CMDS[confirmType], data));
    }

    /**
     * Sends the FECC_USER_* inner message of the command, with the user it is about, to every
     * activity's handlers; other commands are not for the UI.
     */
    private boolean onVideoFeccCmd(@NonNull VideoFeccCmdResult result) {
        ZmConfInnerMsgType type;
        // Only commands 11, 13 and 14 map to an inner message; any other returns false without
        // reaching a handler.
        switch (result.getCommand()) {
            case FECC_CMD_REQUEST_CONTROL:
                type = ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL;
                break;
            case FECC_CMD_CONTROL_MY_CAMERA:
                type = ZmConfInnerMsgType.FECC_USER_CTRL_MY_CAM;
                break;
            case FECC_CMD_GIVE_UP_MY_CAMERA:
                type = ZmConfInnerMsgType.FECC_USER_GIVEUP_MY_CAM;
                break;
            default:
                ZMLog.d(TAG, "onVideoFeccCmd not for the UI: %s", result);
                return false;
        }
        return root.handleInnerMsg(new ConfInnerMsg<>(type, result.getRiExecutive()));
    }

    /** Handlers of CONF_INFO_CHANGED read the new info from the conference context. */
    @Override
    public boolean onConfInfoChanged(boolean e2eEncryptUseMultiServers, String byHostNumber, long startedTime,
            String inviteUri, long extendHostStartingTime, String warningInfo, String hostName, long confNumber) {
        // Sent with null data; none of the parameters are forwarded.
        return sendUICmd(new ConfUiCmdMessage<>(ZmConfUICmdType.CONF_INFO_CHANGED, null));
    }

    /** A status the user-command cache batches goes out later with USERS_STATUS_CHANGED; others now. */
    @Override
    public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag) {
        // The || short-circuits. When addUserCmd takes the status, it counts as handled now and
        // the immediate USER_STATUS_CHANGED delivery is skipped. Otherwise handlers see the status
        // at once, with its own conference instance.
        return userCmdCache.addUserCmd(cmd, userId) || root.onUserStatusChanged(confInstType, cmd, userId, flag);
    }

    /** Events of types 0, 1 and 2 are batched while the cache runs; others go out now, alone. */
    @Override
    public boolean onUserEvent(int eventType, long userId, long uuid, int flag) {
        // When addUserEvent declines an event of these types, the event falls through to immediate
        // delivery, as a list of one with bulk set to false.
        if (eventType >= 0 && eventType <= 2 && userEventCache.addUserEvent(eventType, userId, uuid, flag)) {
            return true;
        }
        return root.onUserEvents(false, eventType, Collections.singletonList(new UserEvent(userId, uuid, flag)));
    }

    /** Batches a chat message for the registered handlers; false when no activity is registered. */
    public boolean onChatMessageReceived(boolean flagged, @Nullable String msgId, long sender,
            @Nullable String senderName, long receiver, @Nullable String receiverName, @Nullable String content,
            long time) {
        return userMsgCache.addChatMessage(flagged, msgId, sender, senderName, receiver, receiverName, content, time);
    }

    /**
     * A node pair and the handler that stands for it in its parent pair: what reaches the handler
     * goes on to everything registered here for that type, so a session or view registered on a
     * slot node is reached from the root.
     */
    static final class Node implements ConfEventHandler, ConfInnerMsgHandler {
        @NonNull
        final UICmdNode cmdNode;
        @NonNull
        final InnerMsgNode msgNode;

        Node(@Nullable Node parent) {
            // Passing the parent's node and this makes this Node the handler that the parent node
            // calls. That is how the root reaches activities and activities reach slots; a null
            // parent makes the root.
            cmdNode = new UICmdNode(parent == null ? null : parent.cmdNode, this);
            msgNode = new InnerMsgNode(parent == null ? null : parent.msgNode, this);
        }

        /** Drops every registration here, and this node's own in its parent. */
        void clear() {
            cmdNode.clearConfUICommands();
            msgNode.clearConfInnerMsgTypes();
        }

        @NonNull
        private Set<ConfEventHandler> handlers(@NonNull ZmConfUICmdType type) {
            Set<ConfEventHandler> handlers = cmdNode.getConfUIExternalEventHandlers(type);
            // No registration for the type gives an empty set, so the loops below need no null
            // check.
            return handlers == null ? Collections.emptySet() : handlers;
        }

        @Override
        public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
            boolean handled = false;
            for (ConfEventHandler handler : handlers(cmdMsg.getType())) {
                // Uses |= rather than || so every handler runs even after one has handled the
                // command; the result is true if any did.
                handled |= handler.handleUICommand(cmdMsg);
            }
            return handled;
        }

        /** Chat messages reach every handler registered here, whatever its commands. */
        @Override
        public boolean onChatMessagesReceived(boolean isAddBySeqNum, @NonNull LinkedList<ChatMessage> msgList) {
            // Collects the handlers of every command type into one set, so a handler registered
            // for several types gets each batch only once.
            Set<ConfEventHandler> all = new HashSet<>();
            for (ZmConfUICmdType type : ZmConfUICmdType.values()) {
                all.addAll(handlers(type));
            }
            boolean handled = false;
            for (ConfEventHandler handler : all) {
                handled |= handler.onChatMessagesReceived(isAddBySeqNum, msgList);
            }
            return handled;
        }

        @Override
        public boolean onUserStatusChanged(int confInstType, int cmd, long userId, int flag) {
            boolean handled = false;
            // A single status goes to USER_STATUS_CHANGED handlers and a batch to
            // USERS_STATUS_CHANGED handlers, so a handler needs both registrations to see both
            // paths.
            for (ConfEventHandler handler : handlers(ZmConfUICmdType.USER_STATUS_CHANGED)) {
                handled |= handler.onUserStatusChanged(confInstType, cmd, userId, flag);
            }
            return handled;
        }

        @Override
        public boolean onUsersStatusChanged(int confInstType, boolean bulk, int cmd, @NonNull List<Long> users) {
            boolean handled = false;
            for (ConfEventHandler handler : handlers(ZmConfUICmdType.USERS_STATUS_CHANGED)) {
                handled |= handler.onUsersStatusChanged(confInstType, bulk, cmd, users);
            }
            return handled;
        }

        @Override
        public boolean onUserEvents(boolean bulk, int eventType, @NonNull List<UserEvent> events) {
            boolean handled = false;
            for (ConfEventHandler handler : handlers(ZmConfUICmdType.USER_EVENTS)) {
                handled |= handler.onUserEvents(bulk, eventType, events);
            }
            return handled;
        }

        @Override
        public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
            // Inner messages use the message node's own registrations, which are separate from the
            // command node's.
            Set<ConfInnerMsgHandler> handlers = msgNode.getConfInnerEventHandlers(msg.getType());
            boolean handled = false;
            if (handlers != null) {
                for (ConfInnerMsgHandler handler : handlers) {
                    handled |= handler.handleInnerMsg(msg);
                }
            }
            return handled;
        }
    }
}
