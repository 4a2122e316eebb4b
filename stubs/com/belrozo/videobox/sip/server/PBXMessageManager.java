package com.belrozo.videobox.sip.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's phone-system (PBX) message manager; it holds the message
 * store in a plain field.
 */
public class PBXMessageManager {
    private static final PBXMessageManager INSTANCE = new PBXMessageManager();

    @Nullable
    public IPBXMessageDataAPI messageDataAPI = new IPBXMessageDataAPI();

    @NonNull
    public static PBXMessageManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public static IPBXMessageDataAPI getMessageDataAPI() {
        return INSTANCE.messageDataAPI;
    }
}
