/*
 * Tests the bar that announces live transcription. It shows only while the conference context
 * offers the caption legal notice and the status object reports transcription status 1. It hides
 * while its question dialog is open and returns after the dialog's OK. Its close button hides it.
 * The bar re-reads both values whenever the test fires OnConfStatusChanged2 with code 159 through
 * the callback singleton and idles.
 */
package com.belrozo.videobox.view.panel;

import static org.junit.Assert.*;

import android.view.View;

import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

import org.junit.Before;
import org.junit.Test;

import us.zoom.videomeetings.R;

public class ZmLegalNoticeTranscriptionPanelTest extends MeetingScreenCase {
    private View bar;

    @Before
    public void setUp() {
        // The notice is available in every test, so only the transcription status and the dialog
        // decide visibility unless a test turns it off.
        engine.getConfContext().closedCaptionLegalNoticeAvailable = true;
        bar = activity.findViewById(R.id.panelLegalNoticeTranscription);
    }

    @Test
    public void transcriptionStartShowsTheBarWhichOpensItsQuestion() {
        engine.getConfStatusObj().liveTranscriptionStatus = 1;
        transcriptionStatusChanged();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.panelShowDialog).performClick();
        idle();
        // Opening the question dialog hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("[Who can see the transcript?][The host and the participants can see the transcript, "
                + "and the host can save it and share it.][OK]", texts(lastDialog()));
        // While the dialog is open a status change keeps the bar hidden.
        transcriptionStatusChanged();
        assertEquals(View.GONE, bar.getVisibility());
        click(lastDialog(), "OK");
        // After OK closes the dialog, the next status change shows the bar again.
        transcriptionStatusChanged();
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(R.id.btnClose).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theBarNeedsTheNoticeAndARunningTranscription() {
        transcriptionStatusChanged();
        assertEquals(View.GONE, bar.getVisibility());
        engine.getConfStatusObj().liveTranscriptionStatus = 1;
        transcriptionStatusChanged();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Withdrawing the notice hides the bar even though transcription is still running.
        engine.getConfContext().closedCaptionLegalNoticeAvailable = false;
        transcriptionStatusChanged();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private static void transcriptionStatusChanged() {
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(159, 0);
        idle();
    }
}
