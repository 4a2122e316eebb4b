/*
 * A single-line TextView that shortens text given through setEllipsisText during measuring,
 * keeping its tail visible. onMeasure rebuilds the shown text from the stored full text and the
 * width it gets. A fitting flag tells the overridden setText whether a call comes from that
 * rebuild or from outside. Outside calls drop the stored text.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A one-line text view that shortens a text given through {@link #setEllipsisText} with an
 * ellipsis before its last characters, so that a tail such as a count stays whole.
 */
public class ZMEllipsisTextView extends TextView {
    @Nullable
    private String fullText;
    private int tailLength;
    private boolean fitting;

    public ZMEllipsisTextView(@NonNull Context context) {
        super(context);
        setSingleLine(true);
    }

    public ZMEllipsisTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /** Shows {@code text}; when it does not fit, its last {@code tailLength} characters stay whole. */
    public void setEllipsisText(@Nullable String text, int tailLength) {
        // setText runs first because it clears fullText; setting fullText before it would lose the
        // text.
        setText(text);
        fullText = text == null ? "" : text;
        // Clamped to the text: a tail of 10 on "abc" becomes 3, and a negative tail becomes 0.
        this.tailLength = Math.max(0, Math.min(tailLength, fullText.length()));
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!fitting) {
            // A plain setText from outside ends shortening, so that text shows as an ordinary
            // TextView would.
            fullText = null;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a width limit there is nothing to fit, so the text stays as measured.
        if (fullText == null || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }
        float width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String tail = fullText.substring(fullText.length() - tailLength);
        String head = fullText.substring(0, fullText.length() - tailLength);
        String shown = fullText;
        if (getPaint().measureText(fullText) > width) {
            // The head alone is shortened into the width left after the tail: for "Team chat (12)"
            // with tail 4, "(12)" stays and "Team chat " ends in an ellipsis.
            shown = TextUtils.ellipsize(head, getPaint(), Math.max(0, width - getPaint().measureText(tail)),
                    TextUtils.TruncateAt.END) + tail;
        }
        // Only a changed text triggers the rebuild and a second measure, which keeps repeated
        // measuring from looping.
        if (!shown.contentEquals(getText())) {
            fitting = true;
            setText(shown);
            fitting = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
