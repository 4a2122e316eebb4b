/*
 * Tests the popup that parses passcode rules from a JSON string and marks, row by row, which rules
 * the typed passcode meets. Each popup is shown anchored to the conference view. The shown window
 * is then read back as Robolectric's latest popup, and its rule list is found by id. A row's
 * selected state means its rule is met, and metMarks turns the rows into a string of "+" and "-".
 */
package com.belrozo.videobox.dialog.liveTranscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belrozo.videobox.MeetingScreenCase;

import org.junit.Test;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class PasscodeRulesPopupTest extends MeetingScreenCase {
    /**
     * Three rules: a minimum length of 6, at least one letter and at least one number, giving
     * three rows.
     */
    private static final String THREE_RULES = "{\"minLength\":6,\"letter\":true,\"number\":true}";

    @Test
    public void popupListsTheUnmetRulesAsThePasscodeIsTyped() {
        PasscodeRulesPopup popup = new PasscodeRulesPopup(activity, THREE_RULES);
        assertTrue(popup.show(anchor()));
        idle();
        ViewGroup list = shownWindow().getContentView().findViewById(R.id.rvPList);
        // "abc" has a letter, but it has only 3 of the 6 characters and no digit, so the marks
        // come out "-+-".
        popup.updateRules("abc", "123456789");
        // The list is measured and laid out first so that it creates its rows; without this, the
        // row texts and marks would be empty.
        assertEquals("[At least 6 characters][At least one letter][At least one number]", texts(laidOut(list)));
        assertEquals("-+-", metMarks(list));
        // "abc123" has six characters, a letter and a digit, so every rule is met.
        popup.updateRules("abc123", "123456789");
        assertEquals("+++", metMarks(laidOut(list)));
        assertTrue(popup.isShowing());
    }

    @Test
    public void showsOnceOnlyWithWellFormedRulesAndCapsItsHeightAboveThreeRules() {
        // An empty object gives no rules, and text that is not JSON is treated the same way, so
        // show refuses and returns false.
        assertFalse(new PasscodeRulesPopup(activity, "{}").show(anchor()));
        assertFalse("malformed rules count as none", new PasscodeRulesPopup(activity, "not json").show(anchor()));
        PasscodeRulesPopup three = new PasscodeRulesPopup(activity, THREE_RULES);
        assertTrue(three.show(anchor()));
        // A popup shows once only: a second show on the same instance returns false.
        assertFalse(three.show(anchor()));
        // With three rules the height wraps its content, and the width is the display width less
        // 12 dp.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, shownWindow().getHeight());
        assertEquals(ZmUIUtils.getDisplayWidth(activity) - ZmUIUtils.dip2px(activity, 12), shownWindow().getWidth());
        three.dismiss();
        assertFalse(three.isShowing());

        PasscodeRulesPopup four = new PasscodeRulesPopup(activity, "{\"minLength\":6,\"letter\":true,\"number\":true,\"special\":true}");
        assertTrue(four.show(anchor()));
        // A fourth rule caps the height at a quarter of the display height instead of wrapping the
        // content.
        assertEquals(ZmUIUtils.getDisplayHeight(activity) / 4, shownWindow().getHeight());
        // the keyboard is down (the whole window is visible): the popup goes
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(four.isShowing());
    }

    private View anchor() {
        return activity.findViewById(R.id.confView);
    }

    private PopupWindow shownWindow() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private static ViewGroup laidOut(ViewGroup list) {
        // The list gets an exact width of 1000 and a height of at most 1000, and is then laid out
        // at whatever height it measured.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    private static String metMarks(ViewGroup list) {
        String marks = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            marks += list.getChildAt(i).isSelected() ? "+" : "-";
        }
        return marks;
    }
}
