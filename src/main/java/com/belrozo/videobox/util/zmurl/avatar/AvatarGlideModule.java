/*
 * Teaches Glide to load AvatarUrl models as bitmaps: registerComponents adds a PNG encoder for
 * bitmaps and a loader that gives each request a Fetcher. The Fetcher first tries the url's path
 * as a file and then as a URL. If neither gives a picture, it draws a circle in the avatar's
 * colour with the default drawable or the name's initials on it, at DEFAULT_SIZE when Glide leaves
 * the size open.
 */
package com.belrozo.videobox.util.zmurl.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Registers with Glide (through the manifest's GlideModule entry) the loader that turns an
 * AvatarUrl into a bitmap: the picture at its path or URL when that loads, else its drawable or
 * its name's initials on its background colour.
 */
@SuppressWarnings("deprecation")
public class AvatarGlideModule implements com.bumptech.glide.module.GlideModule {
    /** Background colours that a colour key (a jid) picks from. */
    private static final int[] PALETTE = {0xFF2D8CFF, 0xFF00A383, 0xFFE8803A, 0xFF9B59B6, 0xFFD9534F, 0xFF5B6F82};
    private static final int DEFAULT_SIZE = 128;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The application context outlives any activity, so the fetchers hold only that.
        final Context appContext = context.getApplicationContext();
        // Drawn avatars are kept in Glide's data cache as PNG files.
        registry.append(Bitmap.class, new Encoder<Bitmap>() {
            @Override
            public boolean encode(@NonNull Bitmap data, @NonNull File file, @NonNull Options options) {
                // The stream closes on every path, and a write error returns false, reporting that
                // the bitmap was not written.
                try (OutputStream out = new FileOutputStream(file)) {
                    return data.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    return false;
                }
            }
        });
        // Prepend puts this loader ahead of any other registered for AvatarUrl to Bitmap.
        registry.prepend(AvatarUrl.class, Bitmap.class, new ModelLoaderFactory<AvatarUrl, Bitmap>() {
            @NonNull
            @Override
            public ModelLoader<AvatarUrl, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new ModelLoader<AvatarUrl, Bitmap>() {
                    @Override
                    public LoadData<Bitmap> buildLoadData(@NonNull AvatarUrl model, int width, int height,
                            @NonNull Options options) {
                        // The cache key is the model's toString, so two AvatarUrls with equal
                        // strings share cached results; the fetcher also receives the requested
                        // size.
                        return new LoadData<>(new ObjectKey(model.toString()), new Fetcher(appContext, model, width, height));
                    }

                    @Override
                    public boolean handles(@NonNull AvatarUrl model) {
                        // Every AvatarUrl is accepted, and a bad path falls through to drawing.
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /** The background colour of an avatar: the one its key picks, else the given one. */
    private static int colorOf(@NonNull AvatarUrl url) {
        // Masking the sign bit keeps the index non-negative, even for Integer.MIN_VALUE, where
        // Math.abs would stay negative. A hash of -7 becomes 2147483641, which picks index 1.
        // Without a key, the url's own bgColor is used.
        return url.colorKey == null ? url.bgColor : PALETTE[(url.colorKey.hashCode() & 0x7fffffff) % PALETTE.length];
    }

    /** Up to two initials of the name's first words, in upper case. */
    @NonNull
    private static String initialsOf(@NonNull String name) {
        StringBuilder sb = new StringBuilder();
        // Splitting the trimmed name on whitespace gives its words, so "  ada  lovelace king"
        // yields AL and a blank name yields an empty string.
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && sb.length() < 2) {
                sb.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
            }
        }
        return sb.toString();
    }

    private static final class Fetcher implements DataFetcher<Bitmap> {
        @NonNull
        private final Context context;
        @NonNull
        private final AvatarUrl url;
        private final int width;
        private final int height;

        Fetcher(@NonNull Context context, @NonNull AvatarUrl url, int width, int height) {
            this.context = context;
            this.url = url;
            // A size that is not positive, or is SIZE_ORIGINAL, becomes 128, so draw always gets a
            // real bitmap size.
            this.width = width > 0 && width != Target.SIZE_ORIGINAL ? width : DEFAULT_SIZE;
            this.height = height > 0 && height != Target.SIZE_ORIGINAL ? height : DEFAULT_SIZE;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Bitmap> callback) {
            // Any exception from loading or drawing goes to onLoadFailed instead of escaping into
            // Glide's worker.
            try {
                Bitmap picture = loadPicture();
                callback.onDataReady(picture != null ? picture : draw());
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        private Bitmap loadPicture() {
            if (TextUtils.isEmpty(url.path)) {
                return null;
            }
            // An existing file is decoded directly; a file that is not an image gives null, which
            // leads to a drawn avatar.
            if (new File(url.path).exists()) {
                return BitmapFactory.decodeFile(url.path);
            }
            // Otherwise the path is read as a URL, and a malformed URL or failed read gives null.
            // Glide calls loadData off the main thread, so this blocking read is allowed there.
            try (InputStream in = new URL(url.path).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }

        @NonNull
        private Bitmap draw() {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int color = colorOf(url);
            // A colour of 0 would be fully transparent, so the circle is skipped.
            if (color != 0) {
                paint.setColor(color);
                canvas.drawOval(0, 0, width, height, paint);
            }
            // A defRes of 0 means no drawable. A drawable that is found is stretched over the
            // whole box, and the initials are then skipped.
            Drawable drawable = url.defRes != 0 ? ContextCompat.getDrawable(context, url.defRes) : null;
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } else if (!TextUtils.isEmpty(url.name)) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(height * 0.4f);
                paint.setTextAlign(Paint.Align.CENTER);
                // This centres the text vertically, since ascent is negative: for a 128-pixel box
                // with ascent -47 and descent 12, the baseline is 64 + 17.5 = 81.5.
                float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(initialsOf(url.name), width / 2f, baseline, paint);
            }
            return bitmap;
        }

        /**
         * All loading happens inside loadData, so cleanup and cancel have nothing to do, and a
         * load that has started runs to its end.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
