/*
 * Shows a popup for choosing the line, rectangle or oval annotation tool, styled for the sharing
 * toolbar or, when isWb is set, for the whiteboard. show stores the tool name, anchor id and isWb
 * flag in the fragment arguments under this class's name as tag, the tag isShown and dismiss look
 * up, so no second copy is added while one is found. onCreateTip picks layout and styling from
 * isWb, anchors the popup, re-applies the passed tool only outside whiteboard mode and highlights
 * the tool the active AnnotationSession reports. A click selects a shape tool, refreshes the
 * highlight the same way and closes the tip.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoShapeTip extends ZMTipFragment implements View.OnClickListener {
    private static final String TAG = "AnnoShapeTip";
    private static final String ARG_ANCHOR_ID = "ANCHORID";
    private static final String ARG_IS_WB = "ARG_IS_WB";
    private static final String TOOLTYPE = "TOOL_TYPE";
    /**
     * Corner arc size applied only to the whiteboard style.
     */
    private static final int DEFAULT_ARCSIZE = 50;

    private View mLine;
    private View mRectangle;
    private View mOval;


    /**
     * Non-whiteboard variant; same as calling the four-argument show with isWb false.
     */
    public static void show(@Nullable FragmentManager fm, int anchorId, AnnoToolType annoToolType) {
        AnnoShapeTip.show(fm, anchorId, annoToolType, false);
    }

    /**
     * Does nothing when fm is null or a tip is already registered under this class's tag;
     * annoToolType must be non-null because its toString is stored.
     */
    public static void show(@Nullable FragmentManager fm, int anchorId, AnnoToolType annoToolType, boolean isWb) {
        if (fm == null) {
            return;
        }
        if (isShown(fm)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TOOLTYPE, annoToolType.toString());
        bundle.putInt(ARG_ANCHOR_ID, anchorId);
        bundle.putBoolean(ARG_IS_WB, isWb);
        AnnoShapeTip tip = new AnnoShapeTip();
        tip.setArguments(bundle);
        tip.show(fm, AnnoShapeTip.class.getName());
    }

    public static boolean isShown(@Nullable FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        AnnoShapeTip fragment = (AnnoShapeTip) fm.findFragmentByTag(AnnoShapeTip.class.getName());
        if (fragment != null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean dismiss(@Nullable FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        AnnoShapeTip tip = (AnnoShapeTip) fm.findFragmentByTag(AnnoShapeTip.class.getName());
        if (tip != null) {
            tip.dismiss();
            return true;
        }


        return false;
    }

    @Nullable
    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments no content is built and null is returned.
            return null;
        }
        boolean isWb = bundle.getBoolean(ARG_IS_WB, false);
        View view;
        // Both layouts must contain btnLine, btnRectangle and btnOval, since listeners are set on
        // the looked-up views without null checks.
        if (isWb) {
            view = inflater.inflate(R.layout.zm_anno_wb_shape_tip, null);
        } else {
            view = inflater.inflate(R.layout.zm_anno_shape_tip, null);
        }
        mLine = view.findViewById(R.id.btnLine);
        mRectangle = view.findViewById(R.id.btnRectangle);
        mOval = view.findViewById(R.id.btnOval);
        mLine.setOnClickListener(this);
        mRectangle.setOnClickListener(this);
        mOval.setOnClickListener(this);

        ZMTip tip = new ZMTip(context);
        tip.addView(view);
        // Whiteboard style: shadow, white background and border, rounded corners and forced
        // margin; otherwise the sharing title background with no visible border.
        if (isWb) {
            tip.setShadow(4.0f, 0, 0, context.getResources().getColor(R.color.zm_v1_gray_1900));
            tip.setBorderColor(context.getResources().getColor(R.color.zm_v1_white_A100));
            tip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
            tip.setCornerArcSize(DEFAULT_ARCSIZE);
            tip.setForceEnableMargin(true);
        } else {
            tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
            tip.setBorderColor(Color.TRANSPARENT);
        }

        String toolTypeStr = bundle.getString(TOOLTYPE);
        AnnoToolType toolType;
        if (toolTypeStr == null) {
            toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
        } else {
            // valueOf throws IllegalArgumentException if the stored name matches no AnnoToolType
            // constant; the name is parsed in whiteboard mode too.
            toolType = AnnoToolType.valueOf(toolTypeStr);
        }
        int anchorId = bundle.getInt(ARG_ANCHOR_ID, 0);
        // Only a positive id anchors the tip; 0, the default for a missing key, leaves it
        // unanchored.
        if (anchorId > 0) {
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity == null) {
                // Returning here skips both the tool push and the highlight.
                return tip;
            }
            View anchor = activity.findViewById(anchorId);
            if (anchor != null) {
                tip.setAnchor(anchor, 3);
            }
        }
        // In whiteboard mode opening the tip does not re-apply the caller's tool.
        if (!isWb) {
            onToolSelected(toolType);
        }
        // Unlike the pen tip, the initial highlight is read from the session's current tool, after
        // any push above; with no session the tip is shown with nothing highlighted.
        AnnotationSession annotationSession = ConfInstMgr.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
        if (annotationSession == null) {
            AnnoUtil.log("getItemCount", "updateUnitShare annotationSession is null");
            return tip;
        }
        updateTip(annotationSession.getTool());
        return tip;
    }

    @Override
    public void onClick(View v) {

        // Clicks from other views select nothing but still refresh the highlight and close the
        // tip.
        if (v.getId() == R.id.btnLine) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE);
        } else if (v.getId() == R.id.btnRectangle) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE);
        } else if (v.getId() == R.id.btnOval) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE);
        }
        AnnotationSession annotationSession = ConfInstMgr.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
        if (annotationSession == null) {
            AnnoUtil.log(TAG, "onClick annotationSession is null");
            // With no session the tip stays open.
            return;
        }
        updateTip(annotationSession.getTool());
        dismiss();
    }


    /**
     * Clears all three buttons first so at most one stays selected; only the three auto shape
     * tools light a button, any other tool including NONE leaves all cleared, and the chosen
     * button's label plus the selected suffix is announced.
     */
    private void updateTip(AnnoToolType annoToolType) {
        resetShapes();
        if (annoToolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE) {
            mLine.setSelected(true);
            AnnoHelper.getInstance().announceForAccessibilityCompat(mLine, getResources().getString(R.string.zm_btn_autoLine) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (annoToolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE) {
            mRectangle.setSelected(true);
            AnnoHelper.getInstance().announceForAccessibilityCompat(mRectangle, getResources().getString(R.string.zm_btn_rectangle) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (annoToolType == AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE) {
            mOval.setSelected(true);
            AnnoHelper.getInstance().announceForAccessibilityCompat(mOval, getResources().getString(R.string.zm_btn_oval) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));

        }
    }

    private void resetShapes() {
        mLine.setSelected(false);
        mRectangle.setSelected(false);
        mOval.setSelected(false);
    }

    private void onToolSelected(AnnoToolType annoToolType) {
        AnnoUIDelegate.getInstance().onToolSelected(annoToolType);
    }
}
