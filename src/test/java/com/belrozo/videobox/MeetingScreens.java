/*
 * Keeps every screen a test builds on a stack and closes them all in after(), newest first.
 */
package com.belrozo.videobox;

import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The meeting screens a test opens, each closed after the test from whatever state it reached,
 * newest first, so that none stays registered with the program's process-wide managers. Use it
 * as a {@code @Rule}. Not a test itself.
 */
public class MeetingScreens extends ExternalResource {
    private final Deque<ActivityController<ConfActivityNormal>> opened = new ArrayDeque<>();

    /** The meeting screen built from the intent (or none), not yet created. */
    public ActivityController<ConfActivityNormal> build(Intent intent) {
        // The screen is recorded as soon as it is built, before create, so even a screen the test
        // never drives gets closed.
        ActivityController<ConfActivityNormal> screen = Robolectric.buildActivity(ConfActivityNormal.class, intent);
        opened.push(screen);
        return screen;
    }

    /** The meeting screen built from the intent and set up: created, started, resumed and visible. */
    public ActivityController<ConfActivityNormal> open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return build(intent).setup();
    }

    public ActivityController<ConfActivityNormal> open() {
        return open(null);
    }

    @Override
    protected void after() {
        while (!opened.isEmpty()) {
            // pop takes the most recently pushed screen, which gives the newest-first order.
            opened.pop().close();
        }
    }
}
