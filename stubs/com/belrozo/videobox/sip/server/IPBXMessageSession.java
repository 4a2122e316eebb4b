package com.belrozo.videobox.sip.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's SMS conversation: its files by id in a plain map.
 */
public class IPBXMessageSession {
    @NonNull
    public final Map<String, IPBXFile> files = new HashMap<>();

    @Nullable
    public IPBXFile getFileById(@Nullable String fileId) {
        return files.get(fileId);
    }
}
