/*
 * Keeps one level of a tree mapping UI command types to the ConfEventHandler instances registered
 * for them. Adding a handler here also adds this node's handler to the parent for the same
 * commands, repeating until a root or a node with no handler. Removal climbs only for commands
 * whose handler set empties at the current node, so an ancestor keeps its entry while any
 * descendant still wants that command. All mutating calls throw IllegalThreadStateException when
 * the main-thread check fails.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.listener.ConfEventHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmCollectionsUtils;

/**
 * 存储每个会议上下文中的UI响应事件。
 */
public final class UICmdNode implements ConfUiEventsNode {
    private final static String TAG = "ZmConfUIEventsNode";

    /**
     * Null for a root, where climbing stops.
     */
    @Nullable
    private UICmdNode parent;

    /**
     * Registered in the parent on behalf of this node. When it is null, nothing is passed upward.
     */
    @Nullable
    private ConfEventHandler handler;

    /**
     * Per command, the handlers at this node. Sets deduplicate, and the remove methods drop a key
     * once its set is empty.
     */
    @NonNull
    private HashMap<ZmConfUICmdType, HashSet<ConfEventHandler>> uiCmdHandlers = new HashMap<>();

    public UICmdNode(@Nullable UICmdNode parent, @Nullable ConfEventHandler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    /**
     * Despite its name, session is the handler to register. Each level adds the same command set,
     * switching to the current node's handler as it moves up.
     */
    @Override
    public final void addConfUICommands(
            @NonNull ConfEventHandler session, @NonNull Set<ZmConfUICmdType> cmds) {
        ConfEventHandler eventHandler = session;
        Set<ZmConfUICmdType> types = cmds;
        UICmdNode node = this;
        while (true) {
            ZMLog.i(TAG, "addConfUICommands, session=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("addConfUICommands is not called from main thread");
            }

            // An empty set returns before any change.
            if (ZmCollectionsUtils.isCollectionEmpty(types)) {
                return;
            }

            for (ZmConfUICmdType type : types) {
                HashSet<ConfEventHandler> typeEventHandlers = node.uiCmdHandlers.get(type);
                if (typeEventHandlers == null) {
                    typeEventHandlers = new HashSet<>();
                    node.uiCmdHandlers.put(type, typeEventHandlers);
                }
                typeEventHandlers.add(eventHandler);
            }

            if (node.parent == null) {
                break;
            }
            // Having a parent but no handler still ends the climb here.
            if (node.handler == null) {
                break;
            }
            eventHandler = node.handler;
            node = node.parent;
        }
    }

    /**
     * Example: leaf L with handler hL under M with handler hM under root R, each holding X.
     * Removing the leaf's only handler for {X} empties L's X, so hL is removed from M; if that
     * empties M's X too, hM is removed from R. If M still had another handler for X, the climb
     * would stop at M.
     */
    @Override
    public final void removeConfUICommands(
            @NonNull ConfEventHandler session, @NonNull Set<ZmConfUICmdType> cmds) {
        ConfEventHandler eventHandler = session;
        Set<ZmConfUICmdType> types = cmds;
        UICmdNode node = this;
        while (true) {
            ZMLog.i(TAG, "removeConfUICommands, session=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("removeConfUICommands is not called from main thread");
            }

            // Later rounds pass only the non-empty set of emptied commands, so this returns early
            // only on the caller's input.
            if (ZmCollectionsUtils.isCollectionEmpty(types)) {
                return;
            }

            HashSet<ZmConfUICmdType> outRemoved = new HashSet<>();

            for (ZmConfUICmdType type : types) {
                HashSet<ConfEventHandler> typeEventHandlers = node.uiCmdHandlers.get(type);
                if (typeEventHandlers == null) {
                    continue;
                }

                if (typeEventHandlers.isEmpty()) {
                    continue;
                }

                typeEventHandlers.remove(eventHandler);

                if (typeEventHandlers.isEmpty()) {
                    node.uiCmdHandlers.remove(type);
                    outRemoved.add(type);
                }
            }

            // If no command emptied here, the parent still needs this node's entries.
            if (outRemoved.isEmpty()) {
                break;
            }

            if (node.parent == null) {
                break;
            }
            if (node.handler == null) {
                break;
            }
            eventHandler = node.handler;
            node = node.parent;
            // Only emptied commands are carried up.
            types = outRemoved;
        }
    }

    /**
     * Performs the single-command form of the set climb above.
     */
    @Override
    public final void addConfUICommand(@NonNull ConfEventHandler session, @NonNull ZmConfUICmdType type) {
        ConfEventHandler eventHandler = session;
        UICmdNode node = this;
        while (true) {
            ZMLog.i(TAG, "addConfUICommand, session=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("addConfUICommand is not called from main thread");
            }

            HashSet<ConfEventHandler> typeEventHandlers = node.uiCmdHandlers.get(type);
            if (typeEventHandlers == null) {
                typeEventHandlers = new HashSet<>();
                node.uiCmdHandlers.put(type, typeEventHandlers);
            }
            typeEventHandlers.add(eventHandler);

            if (node.parent == null) {
                break;
            }
            if (node.handler == null) {
                break;
            }
            eventHandler = node.handler;
            node = node.parent;
        }
    }

    /**
     * Climbs only while the current set becomes empty.
     */
    @Override
    public final void removeConfUICommand(@NonNull ConfEventHandler session, @NonNull ZmConfUICmdType type) {
        ConfEventHandler eventHandler = session;
        UICmdNode node = this;
        while (true) {
            ZMLog.i(TAG, "removeConfUICommand, session=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("removeConfUICommand is not called from main thread");
            }

            HashSet<ConfEventHandler> typeEventHandlers = node.uiCmdHandlers.get(type);
            if (typeEventHandlers == null) {
                break;
            }

            if (typeEventHandlers.isEmpty()) {
                break;
            }

            typeEventHandlers.remove(eventHandler);

            // Another handler still wants this command, so the ancestors keep theirs.
            if (!typeEventHandlers.isEmpty()) {
                break;
            }

            node.uiCmdHandlers.remove(type);

            if (node.parent == null) {
                break;
            }

            if (node.handler == null) {
                break;
            }
            eventHandler = node.handler;
            node = node.parent;
        }
    }

    /**
     * Returns a copy of the handlers for the command at this node, or null when there are none, so
     * later registration changes do not alter the result. It performs no thread check.
     */
    @Nullable
    public final HashSet<ConfEventHandler> getConfUIExternalEventHandlers(@NonNull ZmConfUICmdType type) {
        HashSet<ConfEventHandler> eventHandlers = uiCmdHandlers.get(type);
        if (eventHandlers == null || eventHandlers.isEmpty()) {
            return null;
        }
        ZMLog.i(TAG, "getConfUIExternalEventHandlers, type=%s handlers size=%d",
                type.name(), eventHandlers.size());
        return new HashSet<>(eventHandlers);
    }

    /**
     * Withdraws this node's handler from the parent for every command held here, then clears the
     * map.
     */
    public final void clearConfUICommands() {
        ZMLog.i(TAG, "clearConfUICommands, session=");
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("clearConfUICommands is not called from main thread");
        }

        if (parent != null && handler != null && !uiCmdHandlers.isEmpty()) {
            // This must precede clear, because keySet is a live view of the map; passing it after
            // clearing would remove nothing from the parent.
            parent.removeConfUICommands(handler, uiCmdHandlers.keySet());
        }
        uiCmdHandlers.clear();
    }

    /**
     * True while any command key remains. The remove methods delete empty sets, so a present key
     * normally means at least one handler.
     */
    public final boolean hasConfUICommands() {
        return !uiCmdHandlers.isEmpty();
    }
}
