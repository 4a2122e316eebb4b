/*
 * A TextView subclass with no behaviour of its own. It has only the layout-inflation constructor,
 * so it is made from XML.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A text drawn as a button. It is not clickable by itself, so taps reach the view that holds it.
 */
public class ZMTextButton extends TextView {
    public ZMTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
