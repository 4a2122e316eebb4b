/*
 * Plain LinearLayout subclass with only the XML-inflation constructor, so it can be declared in
 * layouts but not built in code from a context alone.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The strip of the meeting screen that offers the video scenes to switch between; hidden while
 * the immersive scene is shown.
 */
public class SwitchScenePanel extends LinearLayout {
    public SwitchScenePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
