/*
 * Wraps a Glide GIF request. loadGif first checks whether images may load for this context, then
 * asks Glide to load a GifDrawable from the path into this view. A RequestListener relays failure
 * or success to the optional callback, keyed by the same path. The two-argument overload forwards
 * with no placeholder.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrozo.videobox.util.GifException;
import com.belrozo.videobox.util.GifLoadCallback;

import us.zoom.androidlib.utils.ZmImageUtils;

/**
 * Plays an animated GIF loaded through Glide and reports the result to a callback.
 */
public class ZMGifView extends ImageView {

    public ZMGifView(Context context) {
        super(context);
    }

    public ZMGifView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadGif(@NonNull String path, @Nullable GifLoadCallback callback) {
        loadGif(path, callback, null);
    }

    /** Loads the GIF at path, showing placeholder until it is ready. */
    public void loadGif(@NonNull final String path, @Nullable final GifLoadCallback callback,
            @Nullable Drawable placeholder) {
        // When loading is not allowed, the method returns without a request, and the callback is
        // never called.
        if (!ZmImageUtils.canLoadImage(getContext())) {
            return;
        }
        Glide.with(getContext()).asGif().load(path).placeholder(placeholder)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            // The Glide exception may be null; it is wrapped together with the
                            // path in a GifException.
                            callback.onGifFailed(path, new GifException(path, e));
                        }
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model,
                            Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onGifLoaded(path);
                        }
                        // False again, so Glide still puts the drawable into this view after the
                        // callback runs.
                        return false;
                    }
                }).into(this);
    }
}
