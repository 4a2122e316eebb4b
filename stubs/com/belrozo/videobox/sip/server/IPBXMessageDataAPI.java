package com.belrozo.videobox.sip.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's SMS message store: sessions by id in a plain map.
 */
public class IPBXMessageDataAPI {
    @NonNull
    public final Map<String, IPBXMessageSession> sessions = new HashMap<>();

    @Nullable
    public IPBXMessageSession getSessionById(@Nullable String sessionId) {
        return sessions.get(sessionId);
    }
}
