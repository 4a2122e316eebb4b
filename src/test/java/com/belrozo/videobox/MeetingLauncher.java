/*
 * Runs ConfActivityNormal up to visible, idles the main looper so posted work runs, then prints
 * the application class and the decor view tree with one line per view.
 */
package com.belrozo.videobox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in Robolectric (the Application, then the meeting screen through
 * create/start/resume) and prints the screen's view tree. Not a test: run it with
 * {@code mvn -q test -Dtest=MeetingLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingLauncher {
    @Test
    public void start() {
        ConfActivityNormal activity = Robolectric.buildActivity(ConfActivityNormal.class)
                .create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Application: " + VideoBoxApplication.getNonNullInstance().getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Prints views depth first, each level indented two more spaces, with lines such as: TextView
     * #title "Hi" visible.
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id with no resource entry, such as a generated one, makes getResourceEntryName
            // throw, so the raw number is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Any value other than VISIBLE or INVISIBLE is printed as gone.
        line.append(view.getVisibility() == View.VISIBLE ? " visible"
                : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
