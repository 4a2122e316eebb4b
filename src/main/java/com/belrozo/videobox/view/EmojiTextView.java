/*
 * Converts each non-empty text into an emoji spannable through CommonEmojiHelper before TextView
 * stores it. Empty text and the layout editor skip the helper.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.emoji.CommonEmojiHelper;

/**
 * A text view that draws the emoji in its text with emoji spans (see CommonEmojiHelper).
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text and edit mode skip the helper. When the helper returns null, the caller's
        // text and buffer type are kept as they were.
        CharSequence spanned = TextUtils.isEmpty(text) || isInEditMode() ? null
                : CommonEmojiHelper.getInstance().toEmojiSpannable(text);
        // Converted text is always stored with BufferType.SPANNABLE, whatever type the caller
        // asked for.
        super.setText(spanned != null ? spanned : text, spanned != null ? BufferType.SPANNABLE : type);
    }
}
