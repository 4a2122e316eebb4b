/*
 * An immutable pair of a view id and a string resource id; there are no getters, so outside the
 * constructor only toString reads them.
 */
package com.belrozo.videobox.conference.model.event.data;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * A text to be read aloud for a view, as a string resource and the view's id.
 */
public final class AnnounceText {
    /**
     * Neither id is checked; the annotations only guide lint.
     */
    @IdRes
    private final int viewId;
    @StringRes
    private final int textRes;

    public AnnounceText(@IdRes int viewId, @StringRes int textRes) {
        this.viewId = viewId;
        this.textRes = textRes;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmAnnounceText{mViewId=" + viewId + ", mTextRes=" + textRes + '}';
    }
}
