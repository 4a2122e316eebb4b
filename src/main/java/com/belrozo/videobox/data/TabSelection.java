package com.belrozo.videobox.data;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.IMSearchTabFragment;

/**
 * Pairs a possibly null search keyword with a search tab type; both fields are public and can be
 * changed directly.
 */
public final class TabSelection {
    @Nullable
    public String keyword;
    public IMSearchTabFragment.TABTYPE tabType;

    public TabSelection(@Nullable String keyword, IMSearchTabFragment.TABTYPE tabType) {
        this.keyword = keyword;
        this.tabType = tabType;
    }
}
