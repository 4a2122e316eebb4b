/*
 * Tests the Q&A options page, which QaMoreDialog.showIn starts from the meeting screen as a
 * separate SimpleInMeetingActivity. Each option click sends a conference command to the engine,
 * which records it in engine.confCmds. engine.cmdResult decides whether the command succeeds, and
 * a check box changes only when it does. Conference status callbacks make the open page re-read
 * the engine and context flags.
 */
package com.belrozo.videobox.fragment.meeting.qa.options;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckedTextView;

import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import us.zoom.videomeetings.R;

public class QaMoreDialogTest extends MeetingScreenCase {
    /**
     * Controller for the started options page. open must run in every test, because tearDown moves
     * this controller through pause, stop and destroy.
     */
    private ActivityController<SimpleInMeetingActivity> page;

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    @Test
    public void anOptionFlipsOnlyWhenTheEngineAcceptsIt() {
        SimpleInMeetingActivity options = open();
        // The first click is rejected, so the box stays off. The second is accepted and turns it
        // on, and both clicks send command 127.
        engine.cmdResult = false;
        options.findViewById(R.id.optionChkAllowAskQA).performClick();
        assertFalse(checked(options, R.id.chkAllowAskQA));
        engine.cmdResult = true;
        options.findViewById(R.id.optionChkAllowAskQA).performClick();
        assertTrue(checked(options, R.id.chkAllowAskQA));
        assertEquals(List.of(127, 127), engine.confCmds);
        options.findViewById(R.id.btnBack).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void commentAndUpvoteShowOnlyForAllQuestionsAndTheEngineRefreshesThePage() {
        CmmConfContext context = engine.getConfContext();
        // These flags decide which options the page may change, and with what starting values,
        // before it opens.
        context.allowAttendeeViewAllQuestionChangable = true;
        context.allowAttendeeUpvoteQuestionChangable = true;
        engine.allowAttendeeAnswerQuestion = true;
        SimpleInMeetingActivity options = open();
        View comment = options.findViewById(R.id.optionChkCanComment);
        assertEquals(View.GONE, comment.getVisibility());
        // Switching to answered-only and back to all questions shows the comment row, checked and
        // disabled; it only shows under all questions.
        options.findViewById(R.id.llAnswerQaOnly).performClick();
        options.findViewById(R.id.llAllQuestions).performClick();
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertTrue(checked(options, R.id.chkCanComment));
        assertFalse(comment.isEnabled());
        options.findViewById(R.id.optionChkCanUpVote).performClick();
        assertTrue(checked(options, R.id.chkCanUpVote));
        // The engine now reports view-all as on. Five clicks produce just three commands in this
        // order, so the other two clicks send nothing.
        engine.allowAttendeeViewAllQuestion = true;
        options.findViewById(R.id.llAllQuestions).performClick();
        options.findViewById(R.id.llAnswerQaOnly).performClick();
        assertEquals(View.GONE, comment.getVisibility());
        assertEquals(List.of(129, 131, 130), engine.confCmds);

        engine.allowAskQuestionAnonymously = true;
        context.allowAttendeeViewAllQuestionChangable = false;
        // The page re-reads the engine on each status callback: after 31 the ask box is off, and
        // after 30 it is on. All questions is disabled because it is no longer changeable.
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(31, 0);
        assertFalse(checked(options, R.id.chkAllowAskQA));
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(30, 0);
        assertTrue(checked(options, R.id.chkAllowAskQA));
        assertFalse(options.findViewById(R.id.llAllQuestions).isEnabled());
    }

    /** The Q&A options page opens from the meeting screen as its own in-meeting page. */
    private SimpleInMeetingActivity open() {
        QaMoreDialog.showIn(activity);
        // The page is built from the intent the meeting screen started, and setup runs it up to
        // resumed.
        page = Robolectric.buildActivity(SimpleInMeetingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        return page.get();
    }

    private static boolean checked(SimpleInMeetingActivity options, int id) {
        return ((CheckedTextView) options.findViewById(id)).isChecked();
    }
}
