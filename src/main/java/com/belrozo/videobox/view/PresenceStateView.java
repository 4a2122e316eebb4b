/*
 * Adds no behaviour to ImageView. The two constructors only forward to it, so whatever it shows
 * comes from the image set on it.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The presence dot on a contact's avatar.
 */
public class PresenceStateView extends ImageView {

    public PresenceStateView(Context context) {
        super(context);
    }

    public PresenceStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
