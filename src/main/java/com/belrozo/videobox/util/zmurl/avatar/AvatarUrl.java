/*
 * The model of one avatar that Glide loads, made of a picture path, a name, a colour or colour
 * key, a fallback drawable, a type and options. The public constructors take either a fixed colour
 * or a colour key, and both feed one private constructor. toString joins the fields into one
 * string, and equals and hashCode compare only that string. Two models with the same fields are
 * therefore the same request and the same cache entry for Glide.
 */
package com.belrozo.videobox.util.zmurl.avatar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The Glide model of an avatar (see AvatarGlideModule): a picture path or URL, or else the name's
 * initials or a drawable on a background colour. The colour is given, or picked by a key (a jid).
 */
public class AvatarUrl {
    @Nullable
    final String path;
    @Nullable
    final String name;
    @ColorInt
    final int bgColor;
    @Nullable
    final String colorKey;
    @DrawableRes
    final int defRes;
    /** The kind of avatar; it only tells cache entries apart. */
    final int type;
    @Nullable
    private final AvatarOptions options;

    public AvatarUrl(@Nullable String path, @Nullable String name, @ColorInt int bgColor, @DrawableRes int defRes,
            int type, @Nullable AvatarOptions options) {
        // No colour key, so bgColor is the colour used and the one that appears in toString.
        this(path, name, bgColor, null, defRes, type, options);
    }

    public AvatarUrl(@Nullable String path, @Nullable String name, @Nullable String colorKey, @DrawableRes int defRes,
            int type, @Nullable AvatarOptions options) {
        // bgColor is 0 here, and toString shows the key in place of the colour whenever a key is
        // set.
        this(path, name, 0, colorKey, defRes, type, options);
    }

    private AvatarUrl(@Nullable String path, @Nullable String name, int bgColor, @Nullable String colorKey,
            int defRes, int type, @Nullable AvatarOptions options) {
        this.path = path;
        this.name = name;
        this.bgColor = bgColor;
        this.colorKey = colorKey;
        this.defRes = defRes;
        this.type = type;
        this.options = options;
    }

    @Nullable
    public String getUrl() {
        return path;
    }

    @Nullable
    public AvatarOptions getOptions() {
        return options;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Any two models whose strings match are equal, even with different field values, because
        // of how toString joins them.
        return o instanceof AvatarUrl && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // With a key set the colour is left out, so two models with one key but different bgColor
        // values are equal. A null path, name or options shows as "null".
        return "avatar:" + path + "|" + name + "|" + (colorKey != null ? colorKey : bgColor) + "|" + defRes
                + "|" + type + "|" + options;
    }
}
