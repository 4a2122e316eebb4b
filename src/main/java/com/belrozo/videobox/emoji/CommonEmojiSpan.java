/*
 * Span that marks a text range as an emoji and measures and draws it with the typeface loaded by
 * the emoji parser. If no typeface is loaded, the paint is left unchanged and the text uses the
 * normal font.
 */
package com.belrozo.videobox.emoji;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;

public class CommonEmojiSpan extends TypefaceSpan {

    public CommonEmojiSpan(@NonNull Parcel src) {
        super(src);
    }

    public CommonEmojiSpan() {
        // The family name passed to TypefaceSpan is not what renders; both paint hooks are
        // overridden to set the parser's typeface instead.
        super("CommonEomji");
    }

    public static final Parcelable.Creator<CommonEmojiSpan> CREATOR = new Parcelable.Creator() {
        private CommonEmojiSpan createSpanFromParcel(@NonNull Parcel source) {
            return new CommonEmojiSpan(source);
        }

        private CommonEmojiSpan[] newSpanArray(int size) {
            return new CommonEmojiSpan[size];
        }

        @Override
        public final Object[] newArray(int size) {
            return new CommonEmojiSpan[size];
        }

        @Override
        public final Object createFromParcel(@NonNull Parcel source) {
            return new CommonEmojiSpan(source);
        }
    };

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        applyEmojiTypeface(ds);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        applyEmojiTypeface(paint);
    }

    /**
     * Alpha is forced to fully opaque so emoji glyphs are not faded by a translucent text color.
     */
    private static void applyEmojiTypeface(@NonNull Paint paint) {

        Typeface tf = CommonEmojiHelper.getInstance().getParseHandler().getEmojiTypeFace();
        if (tf != null) {
            paint.setAlpha(0xff);
            paint.setTypeface(tf);
        }
    }

}
