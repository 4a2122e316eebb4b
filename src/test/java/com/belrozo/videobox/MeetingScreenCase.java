/*
 * Gives each subclass test a fresh ConfMgr, registered with ConfInstMgr as instance 1, and a
 * meeting screen opened only after that engine is in place; the MeetingScreens rule closes the
 * screen afterwards. The static helpers work on what Robolectric shows: lastDialog returns the
 * latest dialog, texts flattens visible text, and click finds a view by its exact text, taps it
 * and idles the main looper. Tests use them in that order: act, idle, then read the latest dialog.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.videomeetings.R;

/**
 * The base of the dialog, tip and panel tests: a new engine stand-in (registered as the default
 * conference instance) and the meeting screen up, closed after each test; and finding and tapping
 * shown texts. Not a test itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MeetingScreenCase {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    protected ConfMgr engine;
    protected ConfActivityNormal activity;

    @Before
    public void startMeetingScreen() {
        // Clearing first makes the next getInstance return a new engine, not one left behind by an
        // earlier test.
        ConfMgr.clearInstance();
        engine = ConfMgr.getInstance();
        // Registered under 1 before the screen opens, so the engine is already in place when the
        // screen starts.
        ConfInstMgr.getInstance().putInstance(1, engine);
        activity = screens.open().get();
    }

    /**
     * Appends to the current engine's user list without checking for an existing node id, so two
     * calls with the same id add two users.
     */
    public static CmmUser addUser(long id, String name) {
        CmmUser user = new CmmUser();
        user.nodeId = id;
        user.screenName = name;
        ConfMgr.getInstance().getUserList().users.add(user);
        return user;
    }

    /** The host's immersive layout on, as the engine reports it with commands 182, 84 and 85. */
    public static void enterImmersiveMode() {
        // The fields are set before the three callbacks so their handlers find the layout id, its
        // downloaded package and the layout XML already in place.
        ConfMgr conf = ConfMgr.getInstance();
        conf.immerseModeOn = true;
        conf.hostVideoLayoutID = "host-layout";
        conf.confContext.downloadedImmersePackages.add("host-layout");
        conf.floatLayoutAsXml = "<layout/>";
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(182, 0);
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(84, 0);
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(85, 0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the dialog Robolectric recorded last; the helpers read it right after an idle, so it
     * is the one that was just opened.
     */
    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts shown under the view, each in brackets. */
    public static String texts(View view) {
        // An invisible or gone view gives an empty string, and so does its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A visible TextView showing Chat gives "[Chat]", and the texts of children follow in
        // child order.
        String out = view instanceof TextView ? "[" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Opens the toolbar's More menu and taps its item with this text. */
    public static void more(ConfActivityNormal activity, String item) {
        // The idle between the two steps lets the More menu appear, so lastDialog is that menu
        // when the item is clicked.
        activity.findViewById(R.id.btnMore).performClick();
        idle();
        click(lastDialog(), item);
    }

    /** Taps the dialog's view with this text and lets the main looper run. */
    public static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        // The text is used as the failure message, so a missing item names itself.
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters only, so styled text still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        // The loop stops at the first match, so when texts repeat, the one earliest in depth-first
        // order is tapped.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
