/*
 * The view turns a filled-in AvatarParamsBuilder into an AvatarUrl and has GlideImageUtil load it,
 * or clears Glide and the drawable when it gets null. The builder only collects fields, and its
 * colorKey decides which AvatarUrl constructor is used. Because of that, the order of the
 * builder's setters matters: the last one that sets or clears the key decides between a keyed
 * colour and bgColor.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.belrozo.videobox.util.GlideImageUtil;
import com.belrozo.videobox.util.zmurl.avatar.AvatarUrl;

/**
 * Shows an avatar through Glide: a picture, or a drawable or the name's initials on a background
 * colour (see AvatarUrl).
 */
public class AvatarView extends ImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the avatar the params describe; null clears the view. */
    public void show(@Nullable AvatarParamsBuilder params) {
        if (params == null) {
            // The Glide load is cleared first so that a load still running cannot put an old
            // picture back after the drawable is emptied.
            GlideImageUtil.clearImage(getContext(), this);
            setImageDrawable(null);
            return;
        }
        // A non-null key picks the keyed constructor, and bgColor is then ignored. Type 0 and null
        // options are always used, so every avatar shown here shares the same type and options in
        // its cache key.
        AvatarUrl url = params.colorKey != null
                ? new AvatarUrl(params.path, params.name, params.colorKey, params.resId, 0, null)
                : new AvatarUrl(params.path, params.name, params.bgColor, params.resId, 0, null);
        // The name doubles as the accessibility description, so a null name leaves the view
        // without one.
        setContentDescription(params.name);
        GlideImageUtil.loadAvatar(getContext(), this, url, null, null);
    }

    /** Same as show. */
    public void setAvatar(@Nullable AvatarParamsBuilder params) {
        show(params);
    }

    /** What an avatar shows: its picture path, else a drawable or a name on a colour. */
    public static class AvatarParamsBuilder {
        @DrawableRes
        private int resId;
        @Nullable
        private String path;
        @Nullable
        private String name;
        @ColorInt
        private int bgColor;
        @Nullable
        private String colorKey;

        /** A drawable on the colour the key picks (no colour when the key is null). */
        public AvatarParamsBuilder setResource(@DrawableRes int resId, @Nullable String colorKey) {
            // The key is set too, and it replaces any key set before. Passing null for the key
            // also drops one set by setName with a key.
            this.resId = resId;
            this.colorKey = colorKey;
            return this;
        }

        /** The picture's local path or URL. */
        public AvatarParamsBuilder setAvatar(@Nullable String path) {
            this.path = path;
            return this;
        }

        public AvatarParamsBuilder setName(@Nullable String name, @ColorInt int bgColor) {
            this.name = name;
            this.bgColor = bgColor;
            // Clears any key, so after setResource(res, "k") this colour is the one used; setting
            // the key again later reverses that.
            this.colorKey = null;
            return this;
        }

        /** The name on the colour the key (a jid) picks. */
        public AvatarParamsBuilder setName(@Nullable String name, @Nullable String colorKey) {
            this.name = name;
            // bgColor is left as it was, but the key takes precedence over it while it is not
            // null.
            this.colorKey = colorKey;
            return this;
        }
    }
}
