/*
 * Finds runs of emoji code points in text and covers each run with one EmojiScaleSpan, skipping
 * characters already under a CommonEmojiSpan. The span later takes a pixel size from setSize and
 * applies it while measuring and drawing. A repeated call first removes the spans of the earlier
 * call, so spans never stack.
 */
package com.belrozo.videobox.util;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.emoji.CommonEmojiSpan;

import us.zoom.androidlib.data.emoji.ZMEmojiSpannableStringBuilder;

/**
 * Marks the emoji that the system font draws (those not already matched by the emoji package)
 * with a span whose size the text's emoji scale sets.
 */
public final class EmojiSpanHelper {
    private static final EmojiSpanHelper INSTANCE = new EmojiSpanHelper();

    private EmojiSpanHelper() {
    }

    @NonNull
    public static EmojiSpanHelper getInstance() {
        return INSTANCE;
    }

    /** Adds an EmojiScaleSpan over each run of emoji; null for null text. */
    @Nullable
    public ZMEmojiSpannableStringBuilder applyEmojiSpans(@Nullable CharSequence text) {
        if (text == null) {
            return null;
        }
        // A builder passed in is changed in place and returned; any other text is copied into a
        // new builder.
        ZMEmojiSpannableStringBuilder buffer = text instanceof ZMEmojiSpannableStringBuilder
                ? (ZMEmojiSpannableStringBuilder) text : new ZMEmojiSpannableStringBuilder(text);
        for (EmojiScaleSpan span : buffer.getSpans(0, buffer.length(), EmojiScaleSpan.class)) {
            buffer.removeSpan(span);
        }
        int start = -1;
        // The loop runs up to i equal to the length, where emoji is false, so a run that ends at
        // the end of the text is still closed.
        for (int i = 0; i <= buffer.length(); ) {
            int cp = i < buffer.length() ? Character.codePointAt(buffer, i) : 0;
            // Joiners only extend a run that is already open, so a lone joiner or variation
            // selector never starts one. For "hi" and a space followed by U+1F44D and U+1F3FD,
            // then "!", the first emoji opens a run at index 3, the skin tone continues it, and
            // "!" closes it, giving a span over 3 to 7.
            boolean emoji = i < buffer.length()
                    && buffer.getSpans(i, i + 1, CommonEmojiSpan.class).length == 0
                    && (isEmoji(cp) || start >= 0 && isJoiner(cp));
            if (emoji && start < 0) {
                start = i;
            } else if (!emoji && start >= 0) {
                buffer.setSpan(new EmojiScaleSpan(), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = -1;
            }
            // The index steps by charCount, so a surrogate pair is read as one code point; past
            // the last character it steps by one to end the loop.
            i += i < buffer.length() ? Character.charCount(cp) : 1;
        }
        return buffer;
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF || cp >= 0x2600 && cp <= 0x27BF || cp >= 0x2B00 && cp <= 0x2BFF;
    }

    /** What continues an emoji: a zero-width joiner, a variation selector, a skin tone or a tag. */
    private static boolean isJoiner(int cp) {
        return cp == 0x200D || cp == 0xFE0F || cp >= 0x1F3FB && cp <= 0x1F3FF || cp >= 0xE0020 && cp <= 0xE007F
                || isEmoji(cp);
    }

    /** Draws its emoji at a set size (pixels); until then at the text's size. */
    public static class EmojiScaleSpan extends MetricAffectingSpan {
        private int size;

        public void setSize(int width, int height) {
            // The smaller side sets the size, so setSize(48, 40) gives 40.
            size = Math.min(width, height);
        }

        @Override
        public void updateMeasureState(@NonNull TextPaint paint) {
            if (size > 0) {
                paint.setTextSize(size);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // Drawing uses the same size as measuring, so each glyph fits the space that was
            // measured for it.
            updateMeasureState(paint);
        }
    }
}
