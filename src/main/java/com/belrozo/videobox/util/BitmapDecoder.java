/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes the
 * pixels at a power-of-two sample rate chosen so the result fits the pixel limit.
 */
package com.belrozo.videobox.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Decodes image files, sampled down so the result holds at most a given number of pixels.
 */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /**
     * Null when the file is no image. With {@code mutable} the bitmap can be drawn on; with
     * {@code lowQuality} it uses 2 bytes a pixel (RGB_565) instead of 4.
     */
    @Nullable
    public static Bitmap decodeFile(@NonNull String path, int maxPixels, boolean mutable, boolean lowQuality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be read as an image leaves its bounds unset, so the method returns
        // null without a second pass.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Each step halves both sides until the pixel count fits, and the long product avoids int
        // overflow. For 4000x3000 with a limit of 1,000,000, sample 4 gives 1000x750. A limit of
        // zero or less keeps sample 1.
        while (maxPixels > 0 && (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        // Fresh options leave inJustDecodeBounds off, so this pass decodes the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = mutable;
        options.inPreferredConfig = lowQuality ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
