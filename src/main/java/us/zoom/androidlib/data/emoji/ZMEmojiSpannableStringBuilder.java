/*
 * A SpannableStringBuilder subtype with no behaviour of its own; its type alone marks the text.
 */
package us.zoom.androidlib.data.emoji;

import android.text.SpannableStringBuilder;

/**
 * Text whose emoji spans have been applied, so it is not spanned again.
 */
public class ZMEmojiSpannableStringBuilder extends SpannableStringBuilder {
    public ZMEmojiSpannableStringBuilder(CharSequence text) {
        super(text);
    }
}
