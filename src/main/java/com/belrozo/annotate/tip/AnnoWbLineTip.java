/*
 * Shows a floating picker of four pen widths, 2, 4, 8 and 12, anchored to a view whose id comes
 * from the fragment arguments. The static show, isShown and dismiss find the fragment by TAG, so
 * at most one is added through show. onCreateTip inflates and styles the tip, then calls
 * updateSelection with null to mark the width the session holds for the multi flat pen. A click
 * reports the chosen width to the UI delegate, marks that button through updateSelection and
 * dismisses the tip.
 */
package com.belrozo.annotate.tip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.videomeetings.R;

public class AnnoWbLineTip extends ZMTipFragment implements View.OnClickListener {

    private static final String TAG = "AnnoWbLineTip";
    private static final String ARG_ANCHOR_ID = "ANCHORID";
    private static final int DEFAULT_ARCSIZE = 50;

    /**
     * Width buttons for 2, 4, 8 and 12, matched by identity in onClick and updateSelection.
     */
    private TextView mLine2;
    private TextView mLine4;
    private TextView mLine8;
    private TextView mLine12;
    
    /**
     * show line width tip
     * @param fragmentManager FragmentManager
     * @param anchorId int
     */
    public static void show(@Nullable FragmentManager fragmentManager, int anchorId) {
        if (fragmentManager == null) {
            return;
        }
        if (isShown(fragmentManager)) {
            return;
        }
        AnnoWbLineTip lineTip = new AnnoWbLineTip();
        Bundle args = new Bundle();
        args.putInt(ARG_ANCHOR_ID, anchorId);
        lineTip.setArguments(args);
        lineTip.show(fragmentManager, TAG);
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
        AnnoWbLineTip tip = (AnnoWbLineTip) fragmentManager.findFragmentByTag(TAG);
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
        AnnoWbLineTip tip = (AnnoWbLineTip) fragmentManager.findFragmentByTag(TAG);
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
        // Without arguments no tip is built and null is returned.
        if (arguments == null) {
            return null;
        }
        View view = View.inflate(getContext(), R.layout.zm_anno_line_tip, null);
        mLine2 = view.findViewById(R.id.line2Btn);
        mLine2.setOnClickListener(this);
        mLine4 = view.findViewById(R.id.line4Btn);
        mLine4.setOnClickListener(this);
        mLine8 = view.findViewById(R.id.line8Btn);
        mLine8.setOnClickListener(this);
        mLine12 = view.findViewById(R.id.line12Btn);
        mLine12.setOnClickListener(this);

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
        // An id of 0 or below, the default when none is stored, leaves the tip unanchored.
        int anchorId = arguments.getInt(ARG_ANCHOR_ID, 0);
        if (anchorId > 0) {
            ZMActivity zmActivity = (ZMActivity) getActivity();
            // This return skips updateSelection, so no width is marked when there is no activity.
            if (zmActivity == null) {
                return zmTip;
            }
            View anchor = getActivity().findViewById(anchorId);
            if (anchor != null) {
                zmTip.setAnchor(anchor, 3);
            }
        }
        // Marks the pen width in use, as the colour tip marks the colour in use.
        updateSelection(null);
        return zmTip;
    }

    @Override
    public void onClick(View view) {
        // 0 stands for a click from a view that is none of the four buttons.
        int lineWidth = 0;
        if (view == mLine2) {
            lineWidth = 2;
        } else if (view == mLine4) {
            lineWidth = 4;
        } else if (view == mLine8) {
            lineWidth = 8;
        } else if (view == mLine12) {
            lineWidth = 12;
        }
        // An unmatched view sends no width to the delegate.
        if ( lineWidth != 0 ) {
            AnnoUIDelegate.getInstance().onAnnoLineWidthChanged(lineWidth);
        }
        // The view is always non-null here, so updateSelection takes its click branch and
        // dismisses even when no width was sent.
        updateSelection( view );
    }

    /**
     * A null view means the first sync from the session; a non-null view means a user click, which
     * marks the view and closes the tip.
     */
    private void updateSelection( View vi ) {
        int lineWidth = 0;
        boolean onSelectChanged = false;
        if ( vi == null ) {
            AnnotationSession annotationSession =
                ConfInstMgr.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
            if (annotationSession == null) {
                AnnoUtil.log(TAG, "updateSelection annotationSession is null");
                return;
            }
            // Only the multi flat pen's width is read; for example, 8 marks mLine8, while a width
            // outside the four values leaves vi null and nothing marked.
            lineWidth = annotationSession.getLineWidth(AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN);
            if ( 2 == lineWidth ) {
                vi = mLine2;
            }
            else if ( 4 == lineWidth ) {
                vi = mLine4;
            }
            else if ( 8 == lineWidth ) {
                vi = mLine8;
            }
            else if ( 12 == lineWidth ) {
                vi = mLine12;
            }
        }
        else {
            onSelectChanged = true;
        }
        // Clears all four buttons before marking one, so exactly one ends up selected; with vi
        // null the current marks stay.
        if ( vi != null ) {
            mLine2.setSelected(false);
            mLine4.setSelected(false);
            mLine8.setSelected(false);
            mLine12.setSelected(false);
            vi.setSelected(true);
        }
        // Only the click path closes the tip; the first sync leaves it open.
        if( onSelectChanged ) {
            dismiss();
        }
    }
}
