/*
 * Tests the apps button: a request for the list of apps in the meeting, the button's visibility as
 * the app list and the toolbar change, a tip that shows only once, and the dialog for each
 * outcome. Engine answers are fed by calling the conference callback singleton directly and then
 * idling. LIST and FAILED are the dialog texts as the inherited texts helper joins them. The
 * static CmmConfAppMgr.analysisResult is shared across tests, so teardown sets it back to true.
 */
package com.belrozo.videobox.view.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MeetingScreenCase;
import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import us.zoom.videomeetings.R;

/** The engine's app-list answers enter through the conference callback. */
public class ZmAppsSignalingPanelTest extends MeetingScreenCase {
    /**
     * The tip is looked up by the name of its TipMessageType constant.
     */
    private static final String TIP = TipMessageType.TIP_ACCESS_APPS_DES.name();
    private static final String LIST = "[Apps in this meeting][Whiteboard][OK]";
    private static final String FAILED = "[The list of apps could not be loaded.][OK]";
    private CmmConfAppMgr apps;
    private FragmentManager fm;
    private View button;

    @Before
    public void setUp() {
        // Every test starts connected with one app, "Whiteboard", which is the entry LIST expects.
        engine.confConnected = true;
        apps = engine.getConfAppMgr();
        apps.confAppList.add("Whiteboard");
        fm = activity.getSupportFragmentManager();
        button = activity.findViewById(R.id.imgViewApps);
    }

    @After
    public void tearDown() {
        CmmConfAppMgr.analysisResult = true;
    }

    @Test
    public void theAppsButtonAsksForTheListAndShowsItOrTheFailure() {
        // With the list already flagged as updated, status 15 shows the button and the tip at
        // once.
        apps.confAppListUpdated = true;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(15);
        idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(ConfFragmentDialogHelper.isTipShowing(fm, TIP));

        button.performClick();
        idle();
        assertEquals(1, apps.confAppListRequests);
        assertNotNull(fm.findFragmentByTag(ZmAppsSignalingPanel.WAITING_DIALOG_TAG));
        // A successful answer closes the waiting dialog and shows the list.
        listArrived(true);
        assertNull(fm.findFragmentByTag(ZmAppsSignalingPanel.WAITING_DIALOG_TAG));
        assertEquals(LIST, texts(lastDialog()));
        click(lastDialog(), "OK");

        // Even with a successful answer, a false analysis result yields the failure alert instead
        // of the list.
        CmmConfAppMgr.analysisResult = false;
        button.performClick();
        idle();
        listArrived(true);
        assertEquals(FAILED, texts(lastDialog()));
    }

    @Test
    public void theButtonFollowsTheListAndTheToolbarAndTheTipShowsOnce() {
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(15);
        idle();
        // Without the updated flag, status 15 leaves the button hidden.
        assertEquals(View.GONE, button.getVisibility());
        apps.confAppListUpdated = true;
        // Setting the flag and sending status 14 is still not enough; only the list-updated
        // callback shows the button.
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(14);
        idle();
        assertEquals(View.GONE, button.getVisibility());
        listUpdated();
        assertEquals(View.VISIBLE, button.getVisibility());
        // After five seconds on the main looper the toolbar hides, taking the button and the tip
        // with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.confToolbar).getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(ConfFragmentDialogHelper.isTipShowing(fm, TIP));
        activity.showToolbar(true, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        activity.showToolbar(false, false);
        // A later list update shows the button again but not the tip, so the tip appears once per
        // meeting screen.
        listUpdated();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(ConfFragmentDialogHelper.isTipShowing(fm, TIP));
    }

    @Test
    public void aRefusedRequestShowsTheListAtOnceAndAFailedOneTheAlert() {
        // A refused request skips the waiting dialog and shows the list straight away; a later
        // failed answer still brings up the alert.
        apps.actionResult = false;
        button.performClick();
        idle();
        assertEquals(LIST, texts(lastDialog()));
        listArrived(false);
        assertEquals(FAILED, texts(lastDialog()));
    }

    /**
     * Each helper idles after the callback so the UI work it posts has run before the assertions.
     */
    private static void listUpdated() {
        ZmConfDefaultCallback.getInstance().OnConfAppListUpdated();
        idle();
    }

    private static void listArrived(boolean ok) {
        ZmConfDefaultCallback.getInstance().OnRequestConfAppList(ok);
        idle();
    }
}
