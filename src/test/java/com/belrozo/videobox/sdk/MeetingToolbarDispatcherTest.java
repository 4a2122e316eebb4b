/*
 * Tests how the MeetingToolbarDispatcher singleton routes meeting-toolbar button clicks to the
 * listener the embedding app sets. A meeting screen is opened before each test. Recorder logs each
 * button it is called for and returns handled, so a test decides whether the listener consumes a
 * click or leaves it to the toolbar's default action. tearDown clears the listener and the ConfMgr
 * singleton so that neither carries into the next test.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingToolbarDispatcherTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final List<String> clicks = new ArrayList<>();
    /**
     * The value Recorder returns: true consumes the click, and false leaves it to the toolbar.
     */
    private boolean handled = true;
    private ActivityController<ConfActivityNormal> controller;

    @Before
    public void setUp() {
        controller = screens.open();
    }

    @After
    public void tearDown() {
        MeetingToolbarDispatcher.getInstance().setListener(null);
        ConfMgr.clearInstance();
    }

    @Test
    public void toolbarButtonsReachTheSetListener() {
        MeetingToolbarDispatcher.getInstance().setListener(new Recorder());
        // The six buttons reach the listener in click order, and the leave button maps to
        // onClickEndButton.
        for (int id : new int[] {R.id.btnAudio, R.id.btnVideo, R.id.btnLeave, R.id.btnPList, R.id.btnShare, R.id.btnMore}) {
            controller.get().findViewById(id).performClick();
        }
        assertEquals(List.of("audio", "video", "end", "participants", "share", "more"), clicks);
        // The listener consumed the participants click, so the participant list never opens.
        assertEquals(View.GONE, controller.get().findViewById(R.id.plistView).getVisibility());
    }

    @Test
    public void clicksTheListenerLeavesGoToTheToolbar() {
        // With no listener set, dispatch returns false.
        assertFalse(MeetingToolbarDispatcher.dispatchToolbarClick(R.id.btnMore));
        MeetingToolbarDispatcher.getInstance().setListener(new Recorder());
        // btnChats has no listener method, so it still returns false with a listener set.
        assertFalse(MeetingToolbarDispatcher.dispatchToolbarClick(R.id.btnChats));

        // The listener now declines the click, so the toolbar does its own work after logging it.
        handled = false;
        controller.get().findViewById(R.id.btnVideo).performClick();
        assertEquals(List.of("video"), clicks);
        assertTrue("the toolbar starts my video itself", ConfMgr.getInstance().videoObj.videoStarted);
    }

    private final class Recorder implements MeetingToolbarListener<ToolbarItem> {
        /**
         * Shared body of every click callback: it logs the button and answers with handled.
         */
        private boolean record(String button) {
            clicks.add(button);
            return handled;
        }

        /**
         * Minimizing is not a click, so this callback logs nothing.
         */
        @Override
        public void afterMeetingMinimized(Activity activity) {
        }

        @Override
        public boolean onClickAudioButton() {
            return record("audio");
        }

        @Override
        public boolean onClickEndButton() {
            return record("end");
        }

        @Override
        public boolean onClickInviteButton(Context context, List<ToolbarItem> items) {
            return record("invite");
        }

        @Override
        public boolean onClickMoreButton() {
            return record("more");
        }

        @Override
        public boolean onClickParticipantsButton() {
            return record("participants");
        }

        @Override
        public boolean onClickShareButton() {
            return record("share");
        }

        @Override
        public boolean onClickVideoButton() {
            return record("video");
        }
    }
}
