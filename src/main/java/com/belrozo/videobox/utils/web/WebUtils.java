/*
 * Opens a URL by passing it on to ZmIntentUtils.
 */
package com.belrozo.videobox.utils.web;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmIntentUtils;

/**
 * Opens a URL in the browser.
 */
public final class WebUtils {
    private WebUtils() {
    }

    /**
     * The context and url go on as they are; a null url is not checked here.
     */
    public static void openUrl(@NonNull Context context, @Nullable String url) {
        ZmIntentUtils.openURL(context, url);
    }
}
