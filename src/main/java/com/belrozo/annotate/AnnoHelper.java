package com.belrozo.annotate;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmAccessibilityUtils;

/**
 * Holds the context the annotation module works in, and reads texts out for a screen reader.
 */
public final class AnnoHelper {
    private static final AnnoHelper INSTANCE = new AnnoHelper();
    @Nullable
    private Context context;

    private AnnoHelper() {
    }

    @NonNull
    public static AnnoHelper getInstance() {
        return INSTANCE;
    }

    /** Null when the module is released. */
    public void setContext(@Nullable Context context) {
        this.context = context;
    }

    /** Speaks the text through the view while a screen reader is on. */
    public void announceForAccessibilityCompat(@Nullable View view, @Nullable String text) {
        ZmAccessibilityUtils.announceForAccessibilityCompat(view, text);
    }
}
