/*
 * A linear layout that caps its own height at the screen height minus the status bar and a 44dp
 * band. When that space is under 180dp it shrinks the bottom margin of its direct TextView
 * children from 40dp to 4dp.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmStatusBarUtils;
import us.zoom.androidlib.utils.ZmUIUtils;

public class VoiceTalkAutoHeightLinearLayout extends LinearLayout {
    public VoiceTalkAutoHeightLinearLayout(Context context) {
        super(context);
    }

    public VoiceTalkAutoHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceTalkAutoHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VoiceTalkAutoHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the incoming specs, so the height cap below changes only this
        // layout's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, at density 1 with an 800px display and a 24px status bar, the space is 800
        // - 24 - 44 = 732.
        int layoutHeight = ZmUIUtils.getDisplayHeight(getContext())
                - ZmStatusBarUtils.getStatusBarHeight(getContext())
                - ZmUIUtils.dip2px(getContext(), 44);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                boolean isSmallScreen = layoutHeight < ZmUIUtils.dip2px(getContext(), 180);
                // Set on every measure pass. The value depends only on screen space, so it does
                // not change between passes.
                lp.bottomMargin = ZmUIUtils.dip2px(getContext(), isSmallScreen ? 4 : 40);
                child.setLayoutParams(lp);
            }
        }
        // The width is the spec size as given. With a 600px height spec the layout stays 600px;
        // with a 900px spec it is capped at 732px.
        setMeasuredDimension(width, layoutHeight < height ? layoutHeight : height);
    }
}
