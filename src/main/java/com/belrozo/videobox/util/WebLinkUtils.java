/*
 * Opens a URL through ZmIntentUtils using the caller's context.
 */
package com.belrozo.videobox.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmIntentUtils;

/**
 * Opens web links.
 */
public final class WebLinkUtils {
    private WebLinkUtils() {
    }

    /** Opens the link in the browser, which shows the page's own title rather than {@code title}. */
    public static void openWebLink(@NonNull Context context, @Nullable String url, @Nullable String title) {
        // Only the context and url are passed on; title is not used.
        ZmIntentUtils.openURL(context, url);
    }
}
