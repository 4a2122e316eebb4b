/*
 * Looks up the Q&A participant for a meeting node id through the conference manager's Q&A
 * component.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

/**
 * Finds the Q&A participant behind a meeting participant.
 */
public final class QABuddyHelper {
    private QABuddyHelper() {
    }

    /** Null when there is no Q&A or no such participant in it. */
    @Nullable
    public static ZoomQABuddy getBuddyByNodeId(long nodeId) {
        ZoomQAComponent qaComponent = ConfMgr.getInstance().getQAComponent();
        // Without a Q&A component the method returns null without trying the lookup.
        return qaComponent == null ? null : qaComponent.getBuddyByNodeID(nodeId);
    }
}
