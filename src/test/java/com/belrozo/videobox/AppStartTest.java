/*
 * Starts the meeting screen under Robolectric and checks the process it runs in: the Robolectric
 * application is the program's VideoBoxApplication, and a resumed ConfActivityNormal becomes the
 * front activity with its meeting view inflated. The second test sends the engine's conference
 * status 83 twice while the screen is paused. It checks that the recording reminder waits for the
 * resume and then appears exactly once. Screens come from the MeetingScreens rule, which closes
 * them after each test.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.dialog.RecordingReminderDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    @Test
    public void meetingScreenComesUpInsideTheApplication() {
        assertSame(RuntimeEnvironment.getApplication(), VideoBoxApplication.getNonNullInstance());
        // build(null) leaves the lifecycle to the test, so create, start and resume are driven by
        // hand, stopping before visible().
        ConfActivityNormal activity = screens.build(null).create().start().resume().get();
        assertTrue(activity.isActive());
        assertSame(activity, ZMActivity.getFrontActivity());
        assertNotNull(activity.findViewById(R.id.confView));
    }

    @Test
    public void theRecordingReminderOfAPausedScreenWaitsForItsReturn() {
        ActivityController<ConfActivityNormal> controller = screens.open();
        // The screen is paused before the status arrives, so the reminder cannot be shown yet.
        controller.pause();
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(83, 0);
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged2(83, 0);
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // While the screen is paused, the reminder fragment is not even added to the fragment
        // manager.
        assertNull(fm.findFragmentByTag(RecordingReminderDialog.class.getName()));

        controller.resume();
        // Idling lets the reminder that was held back be added and shown after the resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) fm.findFragmentByTag(RecordingReminderDialog.class.getName())).getDialog().isShowing());
        // Counting by type rather than by tag means a second reminder added under another tag
        // would still be caught.
        int reminders = 0;
        for (Fragment fragment : fm.getFragments()) {
            reminders += fragment instanceof RecordingReminderDialog ? 1 : 0;
        }
        assertEquals("the second send replaces the first", 1, reminders);
    }
}
