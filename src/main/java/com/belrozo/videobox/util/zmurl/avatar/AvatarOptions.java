package com.belrozo.videobox.util.zmurl.avatar;

import androidx.annotation.ColorInt;

/**
 * How an avatar is drawn: when enabled, cut round to size times scale pixels with a border.
 */
public class AvatarOptions {
    private final boolean enabled;
    private final int size;
    private final float scale;
    @ColorInt
    private final int borderColor;
    private final int borderWidth;

    public AvatarOptions(boolean enabled, int size, float scale, @ColorInt int borderColor, int borderWidth) {
        this.enabled = enabled;
        this.size = size;
        this.scale = scale;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSize() {
        return size;
    }

    public float getScale() {
        return scale;
    }

    @ColorInt
    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public String toString() {
        // Part of AvatarUrl.toString, which gives that model its equals, hashCode and cache
        // identity, so two options with the same five values count as the same.
        return enabled + "," + size + "," + scale + "," + borderColor + "," + borderWidth;
    }
}
