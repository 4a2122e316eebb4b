/*
 * A stateless singleton that passes announcements straight to ZmAccessibilityUtils; callers reach
 * it through getInstance.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;

/**
 * Reads the annotation module's texts out for a screen reader.
 */
public final class AnnoHelper {
    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final AnnoHelper INSTANCE = new AnnoHelper();

    private AnnoHelper() {
    }

    @NonNull
    public static AnnoHelper getInstance() {
        return INSTANCE;
    }

    /** The module keeps no context of its own, so releasing it (null) has nothing to drop. */
    public void setContext(@Nullable Context context) {
    }

    /** Speaks the text through the view while a screen reader is on. */
    public void announceForAccessibilityCompat(@Nullable View view, @Nullable String text) {
        // A null view or null text is passed on unchanged, and ZmAccessibilityUtils decides what
        // happens then.
        ZmAccessibilityUtils.announceForAccessibilityCompat(view, text);
    }
}
