/*
 * Shows a popup for choosing between the pen and highlighter annotation tools. show packs the
 * tool's enum name and an anchor view id into the fragment arguments and adds the fragment under
 * its class name as tag. isShown and dismiss look up that same tag, so show adds no second copy
 * while one is found. onCreateTip builds and anchors the popup, re-applies the passed tool and
 * highlights its button. A click selects a tool, refreshes the highlight from the active
 * AnnotationSession and closes the tip.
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

public class AnnoPenTip extends ZMTipFragment implements View.OnClickListener {
    private static final String TAG = "AnnoPenTip";
    /**
     * Argument keys; the tool type travels as its enum constant name and is parsed back with
     * valueOf.
     */
    private static final String ARG_ANCHOR_ID = "ANCHORID";
    private static final String TOOLTYPE = "TOOL_TYPE";

    private View mPenBtn;
    private View mHighLightBtn;

    /**
     * Does nothing when fm is null or a tip is already registered under this class's tag;
     * annoToolType must be non-null because its toString is stored.
     */
    public static void show(@Nullable FragmentManager fm, int anchorId, AnnoToolType annoToolType) {
        if (fm == null) {
            return;
        }
        if (isShown(fm)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TOOLTYPE, annoToolType.toString());
        bundle.putInt(ARG_ANCHOR_ID, anchorId);
        AnnoPenTip tip = new AnnoPenTip();
        tip.setArguments(bundle);
        tip.show(fm, AnnoPenTip.class.getName());
    }

    public static boolean isShown(@Nullable FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        AnnoPenTip fragment = (AnnoPenTip) fm.findFragmentByTag(AnnoPenTip.class.getName());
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
        AnnoPenTip tip = (AnnoPenTip) fm.findFragmentByTag(AnnoPenTip.class.getName());
        if (tip != null) {
            tip.dismiss();
            return true;
        }


        return false;
    }

    @Nullable
    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_anno_pen_tip, null);
        mPenBtn = view.findViewById(R.id.btnPen);
        mHighLightBtn = view.findViewById(R.id.btnHighlight);
        mPenBtn.setOnClickListener(this);
        mHighLightBtn.setOnClickListener(this);

        Bundle bundle = getArguments();
        ZMTip tip = new ZMTip(context);
        tip.addView(view);
        tip.setBackgroundColor(getResources().getColor(R.color.zm_sharing_title_bg));
        tip.setBorderColor(Color.TRANSPARENT);
        // Without arguments the tip gets no anchor, no tool is pushed and no button is
        // highlighted.
        if (bundle != null) {
            String toolTypeStr = bundle.getString(TOOLTYPE);
            AnnoToolType toolType;
            if (toolTypeStr == null) {
                toolType = AnnoToolType.ANNO_TOOL_TYPE_NONE;
            } else {
                // valueOf throws IllegalArgumentException if the stored name matches no
                // AnnoToolType constant.
                toolType = AnnoToolType.valueOf(toolTypeStr);
            }
            int anchorId = bundle.getInt(ARG_ANCHOR_ID, 0);

            // An id of 0, which is also the default when the key is missing, or a negative id
            // leaves the tip unanchored.
            if (anchorId > 0) {
                ZMActivity activity = (ZMActivity) getActivity();
                if (activity == null) {
                    // Returning here skips onToolSelected and updateTip, so the tool is not
                    // re-applied and no button is highlighted.
                    return tip;
                }
                View anchor = activity.findViewById(anchorId);
                if (anchor != null) {
                    tip.setAnchor(anchor, 3);
                }
            }
            // Opening the tip pushes the caller's tool to AnnoUIDelegate, and the highlight comes
            // from that same value rather than from the session.
            onToolSelected(toolType);
            updateTip(toolType);
        }
        return tip;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPen) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN);
        } else if (v.getId() == R.id.btnHighlight) {
            onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER);
        }
        // The highlight follows the tool the session reports for the current conference instance
        // type, not the button that was clicked.
        AnnotationSession annotationSession = ConfInstMgr.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
        if (annotationSession == null) {
            AnnoUtil.log(TAG, "onClick annotationSession is null");
            // With no session the tip stays open and its highlight is left unchanged.
            return;
        }
        updateTip(annotationSession.getTool());
        dismiss();
    }

    /**
     * Clears both buttons first, so at most one stays selected; PEN and MULTI_FLAT_PEN both light
     * the pen button, any other tool leaves both cleared, and the selected button's label plus the
     * selected suffix is announced.
     */
    private void updateTip(AnnoToolType annoToolType) {
        resetPen();
        if (annoToolType == AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN || annoToolType == AnnoToolType.ANNO_TOOL_TYPE_PEN) {
            mPenBtn.setSelected(true);
            AnnoHelper.getInstance().announceForAccessibilityCompat(mPenBtn, getResources().getString(R.string.zm_btn_pen) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));
        } else if (annoToolType == AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER) {
            mHighLightBtn.setSelected(true);
            AnnoHelper.getInstance().announceForAccessibilityCompat(mHighLightBtn, getResources().getString(R.string.zm_btn_highlight) + getResources().getString(R.string.zm_accessibility_icon_item_selected_19247));

        }
    }

    private void resetPen() {
        mPenBtn.setSelected(false);
        mHighLightBtn.setSelected(false);
    }

    private void onToolSelected(AnnoToolType annoToolType) {
        AnnoUIDelegate.getInstance().onToolSelected(annoToolType);
    }
}
