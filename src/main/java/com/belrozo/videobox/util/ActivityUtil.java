/*
 * Walks a view's chain of context wrappers until it reaches a ZMActivity; getActivity is only a
 * second name for the same walk.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Finds the ZMActivity that hosts a view, through the context wrappers around it.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** The hosting ZMActivity, or null when the view is not in one. */
    @Nullable
    public static ZMActivity getZMActivity(@Nullable View view) {
        Context context = view == null ? null : view.getContext();
        // The loop stops at the first context that is not a wrapper, such as null or a base
        // context. A view inflated in a theme wrapper around the activity reaches the activity on
        // the second step.
        while (context instanceof ContextWrapper) {
            if (context instanceof ZMActivity) {
                return (ZMActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Same as {@link #getZMActivity(View)}. */
    @Nullable
    public static ZMActivity getActivity(@Nullable View view) {
        return getZMActivity(view);
    }
}
