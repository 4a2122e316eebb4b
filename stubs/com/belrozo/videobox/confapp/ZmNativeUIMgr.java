package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's UI helpers: whether an immersive layout package fits
 * this client, and the attention-mode whitelist fills it is asked for.
 */
public class ZmNativeUIMgr {
    private static final ZmNativeUIMgr instance = new ZmNativeUIMgr();

    public boolean layoutCompatible;
    /** Each fillAttentionModeWhitelist call as {first, second}. */
    public final List<long[]> attentionWhitelistFills = new ArrayList<>();

    @NonNull
    public static ZmNativeUIMgr getInstance() { return instance; }

    public boolean isLayoutCompatible(String packageName, boolean isSceneController) { return layoutCompatible; }

    public void fillAttentionModeWhitelist(long first, long second) { attentionWhitelistFills.add(new long[] {first, second}); }
}
