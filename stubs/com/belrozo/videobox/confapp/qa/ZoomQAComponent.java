package com.belrozo.videobox.confapp.qa;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's Q&A: its participants by node id, in a plain map.
 */
public class ZoomQAComponent {
    public final Map<Long, ZoomQABuddy> buddiesByNodeId = new HashMap<>();

    @Nullable public ZoomQABuddy getBuddyByNodeID(long nodeId) { return buddiesByNodeId.get(nodeId); }
}
