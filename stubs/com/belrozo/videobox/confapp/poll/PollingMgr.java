package com.belrozo.videobox.confapp.poll;

import androidx.annotation.Nullable;

import com.belrozo.videobox.poll.PollingDoc;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's polls of the meeting: the poll documents by id.
 */
public class PollingMgr {
    public final Map<String, PollingDoc> pollingDocs = new HashMap<>();

    /** The poll with this id, or null when there is none. */
    @Nullable
    public PollingDoc getPollingDocById(String pollingId) { return pollingDocs.get(pollingId); }
}
