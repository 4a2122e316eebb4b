/*
 * Carries the cut-avatar settings (on/off, pixel size, scale, border colour and width) unchanged
 * from construction, for readers to use.
 */
package com.belrozo.videobox.util.zmurl.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Cuts an avatar into a circle of the given size (the target size when 0) and rings it with a
 * border.
 */
public class AvatarTransform extends BitmapTransformation {
    /**
     * Turns a loaded bitmap into a square the size of the circle, with the picture drawn inside
     * the circle and left transparent outside, then strokes a border on top when borderWidth is
     * positive. toString holds the colour, width and size, and it is the only input to the disk
     * cache key, equals and hashCode. Glide therefore treats transforms with equal settings as
     * one, so a new field must be added to toString or cached results will be reused wrongly.
     */
    @ColorInt
    private final int borderColor;
    private final int borderWidth;
    private final int size;

    public AvatarTransform(@ColorInt int borderColor, int borderWidth, int size) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.size = size;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A fixed size wins. With size 0 and a 120x80 target the side is 80, and the radius below
        // is 40.
        int side = size > 0 ? size : Math.min(outWidth, outHeight);
        Bitmap result = pool.get(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The source is scaled to side by side without keeping its aspect ratio, so a non-square
        // picture is stretched to the square, not cropped. CLAMP only matters at the edges, which
        // the circle never passes.
        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(toTransform, side, side, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float radius = side / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius is shrunk by half the width to keep
            // the whole ring inside the bitmap. With radius 40 and width 4 the ring runs from 36
            // to 40.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // UTF-8 makes the key bytes the same on every device and locale.
        messageDigest.update(toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(@Nullable Object o) {
        return o instanceof AvatarTransform && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "AvatarTransform:" + borderColor + "," + borderWidth + "," + size;
    }
}
