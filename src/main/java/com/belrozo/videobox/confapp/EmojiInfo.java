/*
 * Holds one emoji and its count. It is built either from the protocol message, giving the unicode
 * code and no drawable, or from a drawable, leaving the code null.
 */
package com.belrozo.videobox.confapp;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class EmojiInfo {
    public String code;

    public int count;

    public Drawable drawable;

    public EmojiInfo(ConfAppProtos.EmojiInfo proto) {
        this.code = proto.getUnicode();
        this.count = proto.getCount();
    }

    public EmojiInfo(Drawable drawable, int count) {
        this.drawable = drawable;
        this.count = count;
    }

    @Override
    @NonNull
    public String toString() {
        // The drawable is left out of this text.
        return "code=" + this.code + ", count=" + this.count;
    }
}
