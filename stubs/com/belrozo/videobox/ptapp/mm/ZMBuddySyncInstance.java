package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's local contact cache: contacts by jid in a plain map
 * (empty by default). getInsatance is the engine's own spelling.
 */
public class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance INSTANCE = new ZMBuddySyncInstance();

    @NonNull
    public final Map<String, IMAddrBookItem> buddies = new HashMap<>();

    @NonNull
    public static ZMBuddySyncInstance getInsatance() {
        return INSTANCE;
    }

    @Nullable
    public IMAddrBookItem getBuddyByJid(@Nullable String jid) {
        return buddies.get(jid);
    }
}
