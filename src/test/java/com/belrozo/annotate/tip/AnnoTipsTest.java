/*
 * Shows each annotation tip over the meeting screen that MeetingScreenCase opens: pen, shape,
 * whiteboard line width and whiteboard colour. For each tip it checks which button is marked when
 * the tip opens and what a tap changes in the share object's AnnotationSession before the tip
 * closes itself. Marks are read from the latest dialog as a string of "+" and "-", in the order
 * the ids are given. The last test removes the share object to check a tap that has no session to
 * apply to.
 */
package com.belrozo.annotate.tip;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;

import org.junit.Before;
import org.junit.Test;

import us.zoom.videomeetings.R;

/** The annotation pickers, shown over the meeting screen. */
public class AnnoTipsTest extends MeetingScreenCase {
    /**
     * Taken in setUp from the engine's share object, so it stays the same object even after a test
     * sets shareObj to null.
     */
    private AnnotationSession session;
    private FragmentManager fm;

    @Before
    public void setUp() {
        // JUnit runs MeetingScreenCase's @Before first, so engine and activity are already set
        // here.
        session = engine.getShareObj().getAnnotationSession();
        fm = activity.getSupportFragmentManager();
    }

    @Test
    public void penTipAppliesAndMarksThePickedPen() {
        // Showing the pen tip with a tool applies that tool to the session before any tap.
        AnnoPenTip.show(fm, R.id.confView, AnnoToolType.ANNO_TOOL_TYPE_PEN);
        idle();
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, session.getTool());
        assertEquals("+-", marks(R.id.btnPen, R.id.btnHighlight));
        // click idles the main looper after the tap, so the dismiss has already run when the
        // asserts below check.
        click(lastDialog(), "Highlighter");
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, session.getTool());
        assertFalse(AnnoPenTip.isShown(fm));
    }

    @Test
    public void shapeTipAppliesThePickedShapeAndTheWhiteboardOneMarksTheToolInUse() {
        AnnoShapeTip.show(fm, R.id.confView, AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE, false);
        idle();
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE, session.getTool());
        assertEquals("+--", marks(R.id.btnLine, R.id.btnRectangle, R.id.btnOval));
        click(lastDialog(), "Oval");
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE, session.getTool());
        assertFalse(AnnoShapeTip.isShown(fm));

        // Shown with container 0 and the last argument true, the tip keeps the session's current
        // tool (still the oval from above) and marks it, not the rectangle passed in: "--+" is
        // line off, rectangle off, oval on.
        AnnoShapeTip.show(fm, 0, AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE, true);
        idle();
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE, session.getTool());
        assertEquals("--+", marks(R.id.btnLine, R.id.btnRectangle, R.id.btnOval));
    }

    @Test
    public void lineTipMarksTheWidthInUseAndAppliesThePickedOne() {
        // The fields are set directly: the flat pen with width 4, so the second of the four width
        // buttons (2, 4, 8, 12) is expected to be marked, giving "-+--".
        session.tool = AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN;
        session.lineWidths.put(AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN, 4);
        AnnoWbLineTip.show(fm, R.id.confView);
        idle();
        assertEquals("-+--", marks(R.id.line2Btn, R.id.line4Btn, R.id.line8Btn, R.id.line12Btn));
        lastDialog().findViewById(R.id.line12Btn).performClick();
        idle();
        assertEquals(12, session.getLineWidth(AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN));
        assertFalse(AnnoWbLineTip.isShown(fm));
    }

    @Test
    public void colorTipMarksTheColorInUseOrBlackAndAppliesThePickedOne() {
        // The colour buttons match the palette by position, black to blue: with {10, 20, 30, 40,
        // 50} and 30 in use, the third button (yellow) is marked, and picking blue sets 50.
        session.colors = new int[] {10, 20, 30, 40, 50};
        session.curToolColor = 30;
        AnnoWbColorTip.show(fm, R.id.confView);
        idle();
        assertEquals("--+--", colorMarks());
        lastDialog().findViewById(R.id.id_wb_blue_color_tip).performClick();
        idle();
        assertEquals(50, session.getCurToolColor());
        assertFalse(AnnoWbColorTip.isShown(fm));

        // 99 is not in the palette, so the first button, black, is marked instead.
        session.curToolColor = 99;
        AnnoWbColorTip.show(fm, 0);
        idle();
        assertEquals("+----", colorMarks());
    }

    @Test
    public void withoutAnAnnotationSessionATapChangesNothingAndTheTipStays() {
        // With no share object there is no session to apply the tap to, so the tip stays open and
        // the session captured in setUp keeps its initial NONE tool.
        engine.shareObj = null;
        AnnoPenTip.show(fm, 0, AnnoToolType.ANNO_TOOL_TYPE_PEN);
        idle();
        click(lastDialog(), "Highlighter");
        assertTrue(AnnoPenTip.isShown(fm));
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_NONE, session.getTool());
    }

    /**
     * Gives one character per id, in argument order, all read from the latest dialog; an id that
     * is not in that dialog throws NullPointerException.
     */
    private static String marks(int... ids) {
        String marks = "";
        for (int id : ids) {
            marks += lastDialog().findViewById(id).isSelected() ? "+" : "-";
        }
        return marks;
    }

    private static String colorMarks() {
        return marks(R.id.id_wb_black_color_tip, R.id.id_wb_red_color_tip, R.id.id_wb_yellow_color_tip,
                R.id.id_wb_green_color_tip, R.id.id_wb_blue_color_tip);
    }
}
