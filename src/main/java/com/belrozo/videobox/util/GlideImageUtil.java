/*
 * Wraps Glide requests for bitmaps, drawables, GIFs, avatars and blocking downloads. Each entry
 * point first asks ZmImageUtils.canLoadImage and does nothing (or returns null) when it says no.
 * Most loads share one setup: optional placeholder and error drawables, fitCenter, no animation
 * and disk caching of source data. Class loading also runs a static initializer that installs a
 * process-wide Authenticator, which answers proxy challenges with credentials from
 * CredentialProvider. Some methods set options as the RequestManager's defaults and others apply
 * them to the single request, which decides how far the options reach.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.zmurl.avatar.AvatarOptions;
import com.belrozo.videobox.util.zmurl.avatar.AvatarTransform;
import com.belrozo.videobox.util.zmurl.avatar.AvatarUrl;
import com.belrozo.videobox.utils.CredentialProvider;

import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.concurrent.ExecutionException;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmImageUtils;
import us.zoom.videomeetings.R;

/**
 * Glide 图片加载工具类
 */
public class GlideImageUtil {

    /**
     * Log tag for the debug message written when setting the disk cache strategy throws.
     */
    private static final String TAG = "ZMGlideUtil";

    static {
        // 类加载时安装默认的 Authenticator
        installAuthenticatorOnce();
    }

    /**
     * Sets default {@link Authenticator} that picks up credentials using {@link CredentialProvider}
     */
    private static void installAuthenticator() {
        Authenticator.setDefault(new Authenticator() {
            @Override
            public final @Nullable PasswordAuthentication getPasswordAuthentication() {
                // Same rule as installAuthenticatorOnce: null unless the configured proxy asks and
                // both username and password are non-empty.
                if (getRequestorType() != RequestorType.PROXY
                        || !CredentialProvider.isProxyHost(getRequestingHost())) {
                    return null;
                }
                // Credentials are read again on every challenge, so a change in CredentialProvider
                // applies to the next proxy request without installing a new authenticator.
                final String[] creds = CredentialProvider.getCredentials();
                if (creds == null) {
                    return null;
                }
                final String username = creds[0];
                final String password = creds[1];

                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    return new PasswordAuthentication(username,
                            password.toCharArray());
                }
                return null;
            }
        });
    }

    /**
     * 加载图片,默认有loading 和 error
     */
    public static void loadImage(@NonNull Context context, @NonNull ImageView imageView, final Object url, RequestListener<Bitmap> listener) {
        // Uses the stock placeholder and download-error drawables.
        loadImageWithPlaceholders(context, imageView, url, R.drawable.zm_image_placeholder,
                R.drawable.zm_image_download_error, listener);
    }

    /**
     * 加载图片,带loading
     */
    public static void loadImage(@NonNull Context context, @NonNull ImageView imageView, final Object url, int placeholder, RequestListener<Bitmap> listener) {
        // Only the placeholder comes from the caller; the error drawable stays the stock one.
        loadImageWithPlaceholders(context, imageView, url, placeholder, R.drawable.zm_image_download_error, listener);
    }

    private static void loadImageWithPlaceholders(@NonNull Context context, @NonNull ImageView imageView, final Object url,
            int placeholderResId, int errorResId, RequestListener<Bitmap> listener) {
        loadImageWithOptions(context, imageView, url, placeholderResId, errorResId, listener);
    }

    private  static void loadImageWithOptions(@NonNull Context context, @NonNull ImageView imageView, final Object url, int placeholderResId,
            int errorResId, RequestListener<Bitmap> listener) {
        // When canLoadImage is false, no request starts, the view keeps what it shows and the
        // listener is never called.
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }
        final RequestOptions requestOptions = new RequestOptions();
        // A negative resource id leaves that drawable unset, so passing -1 turns off the
        // placeholder or the error image.
        if (placeholderResId >= 0) {
            requestOptions.placeholder(placeholderResId);
        }
        if (errorResId >= 0) {
            requestOptions.error(errorResId);
        }
        // fitCenter scales the image to fit inside the view and keeps its aspect ratio.
        // dontAnimate turns off the transition. DATA keeps only the unmodified source bytes on
        // disk, so decoding and scaling run again from them on a later load.
        requestOptions.fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // setDefaultRequestOptions makes these the defaults of the RequestManager that Glide.with
        // returns for this context. Later requests made through that same manager start from them
        // too.
        final RequestManager glide = Glide.with(context)
                .setDefaultRequestOptions(requestOptions);
        // asBitmap decodes to a Bitmap, which is why the listener is typed on Bitmap.
        final RequestBuilder requestBuilder = glide.asBitmap()
                .listener(listener);
        // The model is an Object, so Glide picks the loader from its runtime type, such as String,
        // Uri or File.
        requestBuilder.load(url).into(imageView);
    }


    /**
     * Same steps as the public five-argument loadAvatar. apply attaches the options to this
     * request only and leaves the manager's defaults unchanged.
     */
    private static void loadAvatar2(@NonNull Context context, @NonNull ImageView imageView, final Object url, String signature, RequestListener<Bitmap> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.zm_no_avatar)
                .error(R.drawable.zm_no_avatar)
                .fitCenter()
                .dontAnimate();

        // If setting the strategy throws, the error is logged and the load goes on with Glide's
        // default disk strategy.
        try {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        } catch (Exception e) {
            ZMLog.d(TAG, "avatar load: " + e.toString());
        }

        // The signature becomes part of the cache key, so a new value makes Glide load the same
        // url again instead of reusing the cached image.
        if (!TextUtils.isEmpty(signature)) {
            requestOptions.signature(new ObjectKey(signature));
        }

        final RequestManager glide = Glide.with(context);
        final RequestBuilder requestBuilder = glide.asBitmap()
                .apply(requestOptions)
                .listener(listener);
        requestBuilder.load(url).into(imageView);
    }

    /**
     * url must be an AvatarUrl, because the cast throws otherwise. The context argument is used
     * only for the canLoadImage check; the request itself is tied to the ImageView's own context.
     */
    public static void loadAvatar(@NonNull Context context, @NonNull ImageView imageView, final Object url, String signature) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }
        AvatarUrl avatarUrl = (AvatarUrl)url;
        // An empty url returns before any placeholder is set, so the view keeps its previous
        // image.
        if (TextUtils.isEmpty(avatarUrl.getUrl())) {
            return;
        }
        RequestBuilder<Drawable> builder;
        // Contact photo URIs are parsed into a Uri so Glide reads them through the content
        // resolver. Every other value is handed over as a plain String.
        if (avatarUrl.getUrl().contains("content://com.android.contacts/contacts/")) {
            builder = Glide.with(imageView.getContext())
                    .load(Uri.parse(avatarUrl.getUrl()));
        } else {
            builder = Glide.with(imageView.getContext())
                    .load(avatarUrl.getUrl());
        }

        // These options are set on this builder, so they affect only this request.
        builder.placeholder(R.drawable.zm_no_avatar)
                .error(R.drawable.zm_no_avatar)
                .fitCenter()
                .dontAnimate();

        try {
            builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        } catch (Exception e) {
            ZMLog.d(TAG, "avatar load: " + e.toString());
        }
        AvatarOptions options = avatarUrl.getOptions();
        // The transform is used only when options exist and are enabled. The pixel size is the
        // size times the scale, truncated toward zero, e.g. size 40 and scale 2.5 give 100.
        if (options != null && options.isEnabled()) {
            int size = (int)(options.getSize() * options.getScale());
            AvatarTransform transform = new AvatarTransform(
                    options.getBorderColor(),
                    options.getBorderWidth(),
                    size
            );
            builder.transform(transform);
        }
        if (!TextUtils.isEmpty(signature)) {
            builder.signature(new ObjectKey(signature));
        }
        // Starts the load; the placeholder shows until the transformed image or the error drawable
        // replaces it.
        builder.into(imageView);
    }

    /**
     * 加载图片,默认有loading 和 error
     */
    public static <Y extends Target<Drawable>> void loadDrawable(@NonNull Context context, @NonNull Y target, final Uri url, RequestListener<Drawable> listener) {
        // Uri overload with the stock placeholder and error drawables.
        loadDrawableWithOptions(context, target, url, R.drawable.zm_image_placeholder,
                R.drawable.zm_image_download_error, listener);
    }

    /**
     * 加载图片,默认有loading 和 error
     */
    public static <Y extends Target<Drawable>> void loadDrawable(@NonNull Context context, @NonNull Y target, final String url, RequestListener<Drawable> listener) {
        // String overload with the same stock drawables as the Uri one.
        loadDrawableWithOptions(context, target, url, R.drawable.zm_image_placeholder,
                R.drawable.zm_image_download_error, listener);
    }

    /**
     * Same setup as loadImageWithOptions but without asBitmap, so the target gets a Drawable. The
     * options again become defaults of the context's RequestManager.
     */
    private static <Y extends Target<Drawable>> void loadDrawableWithOptions(@NonNull Context context, @NonNull Y target, final Uri url, int placeholder,
            int error, RequestListener<Drawable> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }

        final RequestOptions requestOptions = new RequestOptions();
        if (placeholder >= 0) {
            requestOptions.placeholder(placeholder);
        }
        if (error >= 0) {
            requestOptions.error(error);
        }

        requestOptions.fitCenter()
                .dontAnimate();

        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        final RequestManager glide = Glide.with(context)
                .setDefaultRequestOptions(requestOptions);

        final RequestBuilder<Drawable> requestBuilder = glide
                .load(url)
                .listener(listener);

        requestBuilder.into(target);
    }

    /**
     * Same steps as the Uri variant above, with a String model.
     */
    private static <Y extends Target<Drawable>> void loadDrawableWithOptions(@NonNull Context context, @NonNull Y target, final String url, int placeholder,
            int error, RequestListener<Drawable> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }

        final RequestOptions requestOptions = new RequestOptions();
        if (placeholder >= 0) {
            requestOptions.placeholder(placeholder);
        }
        if (error >= 0) {
            requestOptions.error(error);
        }

        requestOptions.fitCenter()
                .dontAnimate();

        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        final RequestManager glide = Glide.with(context)
                .setDefaultRequestOptions(requestOptions);

        final RequestBuilder<Drawable> requestBuilder = glide
                .load(url)
                .listener(listener);

        requestBuilder.into(target);
    }
    /**
     * Same steps as loadDrawableWithOptions for a Uri.
     */
    private static <Y extends Target<Drawable>> void loadDrawableWithOptions2(@NonNull Context context, @NonNull Y target, final Uri url, int placeholder,
            int error, RequestListener<Drawable> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }

        final RequestOptions requestOptions = new RequestOptions();
        if (placeholder >= 0) {
            requestOptions.placeholder(placeholder);
        }
        if (error >= 0) {
            requestOptions.error(error);
        }

        requestOptions.fitCenter()
                .dontAnimate();

        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        final RequestManager glide = Glide.with(context)
                .setDefaultRequestOptions(requestOptions);

        final RequestBuilder<Drawable> requestBuilder = glide
                .load(url)
                .listener(listener);

        requestBuilder.into(target);
    }

    /**
     * Same steps as loadDrawableWithOptions for a String.
     */
    private static <Y extends Target<Drawable>> void loadDrawableWithOptions2(@NonNull Context context, @NonNull Y target, final String url, int placeholder,
            int error, RequestListener<Drawable> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }

        final RequestOptions requestOptions = new RequestOptions();
        if (placeholder >= 0) {
            requestOptions.placeholder(placeholder);
        }
        if (error >= 0) {
            requestOptions.error(error);
        }

        requestOptions.fitCenter()
                .dontAnimate();

        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        final RequestManager glide = Glide.with(context)
                .setDefaultRequestOptions(requestOptions);

        final RequestBuilder<Drawable> requestBuilder = glide
                .load(url)
                .listener(listener);

        requestBuilder.into(target);
    }


    /**
     * 加载GIF图片
     */
    public static <Y extends Target<GifDrawable>> void loadGif(@NonNull Context context, @NonNull Y target, final Uri url, RequestListener<GifDrawable> listener) {
        // No placeholder or error drawable is set and animation is left on. asGif makes the target
        // receive a GifDrawable.
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }

        final RequestOptions requestOptions = new RequestOptions();

        requestOptions.fitCenter();

        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .asGif()
                .load(url)
                .listener(listener)
                .into(target);
    }

    /**
     * 加载GIF图片
     */
    public static <Y extends Target<GifDrawable>> void loadGif(@NonNull Context context, @NonNull Y target, final String url, RequestListener<GifDrawable> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }

        // Unlike the Uri overload, this one also needs PTApp.getInstance().getZoomMessenger() to
        // be non-null; otherwise nothing loads and the listener is not called.
        if (PTApp.getInstance().getZoomMessenger() == null) {
            return;
        }

        final RequestOptions requestOptions = new RequestOptions();

        requestOptions.fitCenter();

        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .asGif()
                .load(url)
                .listener(listener)
                .into(target);
    }
    /**
     * get() blocks the calling thread until the source is in Glide's disk cache and returns that
     * cached file. Failures surface as ExecutionException.
     */
    @Nullable
    private static File downloadFile(@NonNull Context context, String url) throws ExecutionException, InterruptedException {
        if (!ZmImageUtils.canLoadImage(context)) {
            return null;
        }
        return Glide.with(context)
                .downloadOnly()
                .load(url)
                .submit()
                .get();
    }

    /**
     * Same blocking download for any model type Glide accepts. It returns null only when
     * canLoadImage is false.
     */
    @Nullable
    public static File downloadFile(@NonNull Context context, Object url) throws ExecutionException, InterruptedException {
        if (!ZmImageUtils.canLoadImage(context)) {
            return null;
        }
        return Glide.with(context)
                .downloadOnly()
                .load(url)
                .submit()
                .get();
    }

    /**
     * Cancels any pending load for the view and lets Glide release its resources. When
     * canLoadImage is false, nothing is cleared.
     */
    public static void clearImage(@NonNull Context context, @NonNull ImageView imageView) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }
        Glide.with(context)
                .clear(imageView);
    }

    /**
     * Same as the ImageView overload, for any Target.
     */
    public static void clearImage(@NonNull Context context, Target<?> target) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }
        Glide.with(context)
                .clear(target);
    }

    /**
     * Returns the manager tied to this context's lifecycle, so requests made through it stop and
     * resume with that lifecycle.
     */
    public static RequestManager getRequestManager(@NonNull  Context context) {
        return Glide.with(context);
    }

    /**
     * The returned manager follows the fragment's lifecycle rather than its activity's.
     */
    public static RequestManager getRequestManager(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Runs from the static initializer, once per class load. Authenticator.setDefault is
     * process-wide. It replaces any other default authenticator and answers every java.net
     * authentication request in the process, offering the proxy credentials to the proxy alone.
     */
    private static void installAuthenticatorOnce() {
        Authenticator.setDefault(new Authenticator() {
            @Override
            public final @Nullable PasswordAuthentication getPasswordAuthentication() {
                // A non-null array must hold the username at 0 and the password at 1. Returning
                // null means no credentials are offered; this happens when the request does not
                // come from the configured proxy, when none exist or when either part is empty.
                if (getRequestorType() != RequestorType.PROXY
                        || !CredentialProvider.isProxyHost(getRequestingHost())) {
                    return null;
                }
                final String[] creds = CredentialProvider.getCredentials();
                if (creds == null) {
                    return null;
                }
                // Index 0 holds the username and index 1 holds the password.
                final String username = creds[0];
                final String password = creds[1];

                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    return new PasswordAuthentication(username,
                            password.toCharArray());
                }
                return null;
            }
        });
    }


    /**
     * Same options as loadAvatar2. The Bitmap goes into the view without any
     * AvatarTransform.
     */
    public static void loadAvatar(@NonNull Context context, @NonNull ImageView imageView, final Object url, String signature, RequestListener<Bitmap> listener) {
        if (!ZmImageUtils.canLoadImage(context)) {
            return;
        }
        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.zm_no_avatar)
                .error(R.drawable.zm_no_avatar)
                .fitCenter()
                .dontAnimate();

        try {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        } catch (Exception e) {
            ZMLog.d(TAG, "avatar load: " + e.toString());
        }

        if (!TextUtils.isEmpty(signature)) {
            requestOptions.signature(new ObjectKey(signature));
        }

        // apply keeps these options on this request, unlike the setDefaultRequestOptions calls
        // used by the image and drawable loaders.
        final RequestManager glide = Glide.with(context);
        final RequestBuilder requestBuilder = glide.asBitmap()
                .apply(requestOptions)
                .listener(listener);
        // No transform is applied; the decoded Bitmap is only fit-centred into the view.
        requestBuilder.load(url).into(imageView);
    }
}
