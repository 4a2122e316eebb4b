package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    @Test
    public void meetingScreenComesUpInsideTheApplication() {
        assertSame(RuntimeEnvironment.getApplication(), VideoBoxApplication.getNonNullInstance());
        ConfActivityNormal activity = screens.build(null).create().start().resume().get();
        assertTrue(activity.isActive());
        assertSame(activity, ZMActivity.getFrontActivity());
        assertNotNull(activity.findViewById(R.id.confView));
    }

    @Test
    public void queuedActionsWaitForResumeAndRunInOrder() {
        ActivityController<ConfActivityNormal> controller = screens.build(null).create().start();
        ConfActivityNormal activity = controller.get();
        List<String> ran = new ArrayList<>();
        activity.getNonNullEventTaskManagerOrThrowException().pushLater("a", record(ran, "a", "a1"));
        activity.getNonNullEventTaskManagerOrThrowException().pushLater("b", record(ran, "b", "b"));
        activity.getNonNullEventTaskManagerOrThrowException().pushLater("a", record(ran, "a", "a2"));
        assertTrue(ran.isEmpty());

        controller.resume();
        assertEquals(List.of("b", "a2"), ran);
        activity.getNonNullEventTaskManagerOrThrowException().pushLater(record(ran, "", "now"));
        assertEquals(List.of("b", "a2", "now"), ran);
    }

    private static EventAction record(List<String> ran, String name, String what) {
        return new EventAction(name) {
            @Override
            public void run(@NonNull IUIElement element) {
                ran.add(what);
            }
        };
    }
}
