/*
 * Immutable pairing of a node id with its user. The user may be null, so readers such as PListView
 * check it before use.
 */
package com.belrozo.videobox.view;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * A row of the participant list: the user's node id and, when known, the user.
 */
public class ParticipantItem {
    public final long nodeId;
    @Nullable
    public final CmmUser user;

    public ParticipantItem(long nodeId, @Nullable CmmUser user) {
        this.nodeId = nodeId;
        this.user = user;
    }
}
