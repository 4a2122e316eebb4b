/*
 * Shows a floating picker with five whiteboard annotation colours and anchors it to a view whose
 * id is passed in the fragment arguments. The static show, isShown and dismiss find the fragment
 * by TAG in a FragmentManager, so show adds nothing while one is already attached. onCreateTip
 * inflates the five buttons, makes this class their click listener, styles the tip and then marks
 * the annotation session's current tool colour. A click maps the button to a palette index from 0
 * to 4. It hands the session's colour for that index to the UI delegate and then closes the tip.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoWbColorTip extends ZMTipFragment implements View.OnClickListener {

    private static final String TAG = "AnnoWbColorTip";
    /**
     * Arguments key for the anchor view id; onCreateTip reads it back with a default of 0.
     */
    private static final String ARG_ANCHOR_ID = "ANCHORID";
    private static final int DEFAULT_ARCSIZE = 50;

    /**
     * Colour buttons bound in onCreateTip; setColorSelected dereferences all five, so it may only
     * run after they are assigned.
     */
    private TextView mBlackColor;
    private TextView mRedColor;
    private TextView mYellowColor;
    private TextView mGreenColor;
    private TextView mBlueColor;

    /**
     * show color tip
     * @param fragmentManager FragmentManager
     * @param anchorId int
     */
    public static void show(@Nullable FragmentManager fragmentManager, int anchorId) {
        // A null manager shows nothing and raises no error.
        if (fragmentManager == null) {
            return;
        }
        // A repeat call while a tip is attached under TAG returns without adding a second one.
        if (isShown(fragmentManager)) {
            return;
        }
        AnnoWbColorTip colorTip = new AnnoWbColorTip();
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR_ID, anchorId);
        colorTip.setArguments(args);
        colorTip.show(fragmentManager, TAG);
    }

    /**
     * isShown
     * @param fragmentManager FragmentManager
     * @return false if tip dismiss.
     */
    public static boolean isShown(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }
        // Presence of a fragment under TAG is the whole test.
        AnnoWbColorTip tip = (AnnoWbColorTip) fragmentManager.findFragmentByTag(TAG);
        return tip != null;
    }

    /**
     * dismiss
     * @param fragmentManager FragmentManager
     * @return true if a tip was found and dismissed
     */
    public static boolean dismiss(@Nullable FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return false;
        }
        AnnoWbColorTip tip = (AnnoWbColorTip) fragmentManager.findFragmentByTag(TAG);
        if (tip != null) {
            tip.dismiss();
            return true;
        }
        return false;
    }


    @Nullable
    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, as when the tip is not created through show, no tip is built and null
        // is returned.
        if (arguments == null) {
            return null;
        }
        View view = View.inflate(getContext(), R.layout.zm_anno_color_tip, null);
        mBlackColor = view.findViewById(R.id.id_wb_black_color_tip);
        mRedColor = view.findViewById(R.id.id_wb_red_color_tip);
        mYellowColor = view.findViewById(R.id.id_wb_yellow_color_tip);
        mGreenColor = view.findViewById(R.id.id_wb_green_color_tip);
        mBlueColor = view.findViewById(R.id.id_wb_blue_color_tip);

        mBlackColor.setOnClickListener(this);
        mRedColor.setOnClickListener(this);
        mYellowColor.setOnClickListener(this);
        mGreenColor.setOnClickListener(this);
        mBlueColor.setOnClickListener(this);

        ZMTip zmTip = new ZMTip(context);
        zmTip.addView(view);
        // shadow
        zmTip.setShadow(
                4.0f,
                0,
                0,
                context.getResources().getColor(
                        R.color.zm_v1_gray_1900));
        zmTip.setBorderColor(context.getResources().getColor(
                R.color.zm_v1_white_A100));
        zmTip.setBackgroundColor(getResources().getColor(R.color.zm_v1_white));
        zmTip.setCornerArcSize(DEFAULT_ARCSIZE);
        zmTip.setForceEnableMargin(true);
        // The default of 0 and the greater-than-zero test leave the tip unanchored for an id of 0
        // or below.
        int anchorId = arguments.getInt(ARG_ANCHOR_ID, 0);
        if (anchorId > 0) {
            ZMActivity zmActivity = (ZMActivity) getActivity();
            // When the fragment has no activity, the tip is returned unanchored and before
            // updateSelection, so no colour is marked.
            if (zmActivity == null) {
                return zmTip;
            }
            View anchor = getActivity().findViewById(anchorId);
            // An id not found in the activity's views leaves the tip unanchored, but the current
            // colour is still marked.
            if (anchor != null) {
                zmTip.setAnchor(anchor, 3);
            }
        }
        // This must follow the five findViewById calls, because setColorSelected touches every
        // button field.
        updateSelection();
        return zmTip;
    }

    @Override
    public void onClick(View view) {
        // The highlight moves to the clicked button before the session check, so it moves even
        // when the session is null and the tip stays open.
        setColorSelected(false, view);
        int color;
        AnnotationSession annotationSession =
                ConfInstMgr.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
        if ( annotationSession == null ){
            AnnoUtil.log(TAG, "onClick annotationSession is null");
            return;
        }
        // Any view other than the five buttons falls back to palette index 0.
        color = annotationSession.getColorByIndex(0);
        // Button order is black 0, red 1, yellow 2, green 3, blue 4, which must match the order in
        // updateSelection.
        if (view == mBlackColor) {
            color = annotationSession.getColorByIndex(0);

        } else if (view == mRedColor) {
            color = annotationSession.getColorByIndex(1);

        } else if (view == mYellowColor) {
            color = annotationSession.getColorByIndex(2);

        } else if (view == mGreenColor) {
            color = annotationSession.getColorByIndex(3);

        } else if (view == mBlueColor) {
            color = annotationSession.getColorByIndex(4);
        }
        // The tip only reports the colour to the delegate and then closes; it does not write the
        // colour to the session here.
        AnnoUIDelegate.getInstance().onColorPicked(color);
        dismiss();
    }

    private void updateSelection() {
        int color;
        AnnotationSession annotationSession =
            ConfInstMgr.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
        if ( annotationSession == null ){
            AnnoUtil.log(TAG, "updateSelection annotationSession is null");
            return;
        }
        // The current tool colour is compared with palette entries 0 to 4 in order, and the first
        // match wins; for example, a colour equal to entry 3 marks the green button.
        color = annotationSession.getCurToolColor();
        View select = null;
        if ( color == annotationSession.getColorByIndex(0)) {
            select = mBlackColor;
        }
        else if ( color == annotationSession.getColorByIndex(1)) {
            select = mRedColor;
        }
        else if ( color == annotationSession.getColorByIndex(2)) {
            select = mYellowColor;
        }
        else if ( color == annotationSession.getColorByIndex(3)) {
            select = mGreenColor;
        }
        else if ( color == annotationSession.getColorByIndex(4)) {
            select = mBlueColor;
        }

        // A colour that is not among the five entries marks black.
        if ( select == null )
            select = mBlackColor;

        setColorSelected(false, select);
    }

    /**
     * Sets all five buttons to select and then forces the given view to selected. Callers pass
     * false, so exactly one button ends up marked, or none if the view is null.
     */
    private void setColorSelected(boolean select, View view) {
        mBlackColor.setSelected(select);
        mRedColor.setSelected(select);
        mYellowColor.setSelected(select);
        mGreenColor.setSelected(select);
        mBlueColor.setSelected(select);
        if (view != null)
            view.setSelected(true);
    }
}
