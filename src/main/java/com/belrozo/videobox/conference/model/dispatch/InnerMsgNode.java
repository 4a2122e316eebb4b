/*
 * Keeps one level of a tree that maps inner message types to the handlers registered for them.
 * Registering a handler on a node also registers the node's own handler in its parent for the same
 * types, and this repeats up to a root or to a node without a handler. As a result, a parent holds
 * one entry per child instead of every handler below it. Removal climbs the same way, but only for
 * types whose set became empty lower down. Every add, remove and clear throws
 * IllegalThreadStateException when the main-thread check fails.
 */
package com.belrozo.videobox.conference.model.dispatch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.listener.ConfInnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAppUtils;
import us.zoom.androidlib.utils.ZmCollectionsUtils;

public final class InnerMsgNode implements InnerMsgListener {
    private final static String TAG = "ZmConfInnerMsgNode";

    /**
     * Null marks a root, where registrations stop climbing.
     */
    @Nullable
    private InnerMsgNode parent;

    /**
     * The handler under which this node is registered in its parent. When it is null, changes stay
     * at this node even if a parent exists.
     */
    @Nullable
    private ConfInnerMsgHandler handler;

    /**
     * Holds one handler set per type. Because it is a set, adding the same handler twice keeps a
     * single entry, and one removal drops it. The remove methods delete a type's key once its set
     * becomes empty.
     */
    @NonNull
    private HashMap<ZmConfInnerMsgType, HashSet<ConfInnerMsgHandler>> innerMsgHandlers = new HashMap<>();

    public InnerMsgNode(@Nullable InnerMsgNode parent, @Nullable ConfInnerMsgHandler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    /**
     * Adds msgHandler under every given type here, then repeats in the parent with this node's
     * handler, using the same type set at each level. Example: child C with handler hC under root
     * R; adding h1 for {A, B} gives C: A={h1}, B={h1} and R: A={hC}, B={hC}.
     */
    @Override
    public final void addConfInnerMsgTypes(
            @NonNull ConfInnerMsgHandler msgHandler, @NonNull Set<ZmConfInnerMsgType> confInnerEventTypes) {
        InnerMsgNode node = this;
        ConfInnerMsgHandler eventHandler = msgHandler;
        Set<ZmConfInnerMsgType> types = confInnerEventTypes;
        while (true) {
            ZMLog.i(TAG, "addConfInnerMsgTypes, handler=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("addConfInnerMsgTypes is not called from main thread");
            }

            // An empty set changes nothing at any level.
            if (ZmCollectionsUtils.isCollectionEmpty(types)) {
                return;
            }

            for (ZmConfInnerMsgType type : types) {
                HashSet<ConfInnerMsgHandler> typeEventHandlers = node.innerMsgHandlers.get(type);
                if (typeEventHandlers == null) {
                    typeEventHandlers = new HashSet<>();
                    node.innerMsgHandlers.put(type, typeEventHandlers);
                }
                typeEventHandlers.add(eventHandler);
            }

            // A parent with no handler to register in it ends the climb, as does having no parent
            // at all.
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
     * Removes msgHandler from the given types here. Only types whose set becomes empty are dropped
     * and passed up, and the parent then removes this node's handler for just those types.
     * Example: after the add above plus h2 for {A}, removing h1 for {A, B} leaves C: A={h2} and
     * drops B, so R loses hC under B only and keeps A={hC}.
     */
    @Override
    public final void removeConfInnerMsgTypes(
            @NonNull ConfInnerMsgHandler msgHandler, @NonNull Set<ZmConfInnerMsgType> confInnerEventTypes) {
        ConfInnerMsgHandler eventHandler = msgHandler;
        Set<ZmConfInnerMsgType> types = confInnerEventTypes;
        InnerMsgNode node = this;
        while (true) {
            ZMLog.i(TAG, "removeConfInnerMsgTypes, handler=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("removeConfInnerMsgTypes is not called from main thread");
            }

            // On later rounds, types is the non-empty set of emptied types. So this returns early
            // only on the caller's own input.
            if (ZmCollectionsUtils.isCollectionEmpty(types)) {
                return;
            }

            HashSet<ZmConfInnerMsgType> outRemoved = new HashSet<>();

            for (ZmConfInnerMsgType type : types) {
                HashSet<ConfInnerMsgHandler> typeEventHandlers = node.innerMsgHandlers.get(type);
                // Types not registered here are skipped and never reach the parent.
                if (typeEventHandlers == null) {
                    continue;
                }

                if (typeEventHandlers.isEmpty()) {
                    continue;
                }

                typeEventHandlers.remove(eventHandler);

                if (typeEventHandlers.isEmpty()) {
                    node.innerMsgHandlers.remove(type);
                    outRemoved.add(type);
                }
            }

            // Nothing emptied here, so the parent's entries for this node are still needed.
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
            types = outRemoved;
        }
    }

    /**
     * Performs the same climb as the set version, for a single type.
     */
    @Override
    public final void addConfInnerMsgType(@NonNull ConfInnerMsgHandler msgHandler, @NonNull ZmConfInnerMsgType type) {
        ConfInnerMsgHandler eventHandler = msgHandler;
        InnerMsgNode node = this;
        while (true) {
            ZMLog.i(TAG, "addConfInnerMsgType, handler=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("addConfInnerMsgType is not called from main thread");
            }

            HashSet<ConfInnerMsgHandler> typeEventHandlers = node.innerMsgHandlers.get(type);
            if (typeEventHandlers == null) {
                typeEventHandlers = new HashSet<>();
                node.innerMsgHandlers.put(type, typeEventHandlers);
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
     * Climbs only while the current node's set for the type becomes empty. Any handler left there
     * keeps the parent's entry for this node.
     */
    @Override
    public final void removeConfInnerMsgType(
            @NonNull ConfInnerMsgHandler msgHandler, @NonNull ZmConfInnerMsgType type) {
        ConfInnerMsgHandler eventHandler = msgHandler;
        InnerMsgNode node = this;
        while (true) {
            ZMLog.i(TAG, "removeConfInnerMsgType, handler=" + eventHandler);
            if (!ZmAppUtils.isMainThread()) {
                throw new IllegalThreadStateException("removeConfInnerMsgType is not called from main thread");
            }

            HashSet<ConfInnerMsgHandler> typeEventHandlers = node.innerMsgHandlers.get(type);
            if (typeEventHandlers == null) {
                break;
            }

            if (typeEventHandlers.isEmpty()) {
                break;
            }

            typeEventHandlers.remove(eventHandler);

            if (!typeEventHandlers.isEmpty()) {
                break;
            }

            node.innerMsgHandlers.remove(type);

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
     * Returns a copy of this node's handlers for the type, or null when none are registered. Later
     * adds and removes do not change the returned set. No thread check is made here.
     */
    @Nullable
    public final HashSet<ConfInnerMsgHandler> getConfInnerEventHandlers(@NonNull ZmConfInnerMsgType type) {
        HashSet<ConfInnerMsgHandler> eventHandlers = innerMsgHandlers.get(type);
        if (eventHandlers == null || eventHandlers.isEmpty()) {
            return null;
        }
        ZMLog.i(TAG, "getConfInnerEventHandlers, type=%s handlers size=%d",
                type.name(), eventHandlers.size());
        return new HashSet<>(eventHandlers);
    }

    /**
     * Unregisters this node's handler in the parent for every type held here, then empties the
     * local map.
     */
    public final void clearConfInnerMsgTypes() {
        ZMLog.i(TAG, "clearConfInnerMsgTypes, handler");
        if (!ZmAppUtils.isMainThread()) {
            throw new IllegalThreadStateException("clearConfInnerMsgTypes is not called from main thread");
        }

        if (parent != null && handler != null && !innerMsgHandlers.isEmpty()) {
            // This call must come before clear, because keySet is a live view of the map; clearing
            // first would pass an empty set and leave this node's handler in the parent. Only the
            // immediate parent is called, and its own removal climbs further for types that empty
            // there.
            parent.removeConfInnerMsgTypes(handler, innerMsgHandlers.keySet());
        }
        innerMsgHandlers.clear();
    }

}
