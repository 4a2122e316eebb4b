package com.belrozo.videobox.sdk;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.lang.ref.SoftReference;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Forwards page-switch requests to the registered meeting activity; each call does nothing when
 * none is held.
 */
public class PageSwitcher {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile PageSwitcher instance = null;
    /**
     * A soft reference, so this singleton does not by itself keep the activity reachable. Once it
     * is cleared, the calls below silently return.
     */
    private SoftReference<ConfActivityNormal> activityRef;

    public static PageSwitcher getInstance() {
        if (instance == null) {
            synchronized (PageSwitcher.class) {
                if (instance == null) {
                    instance = new PageSwitcher();
                }
            }
        }

        return instance;
    }



    /**
     * Passing null clears and drops the current reference.
     */
    public final void setActivity(ConfActivityNormal activity) {
        if (activity != null) {
            activityRef = new SoftReference<>(activity);
        } else {
            if (activityRef != null) {
                activityRef.clear();
            }
            activityRef = null;
        }
    }



    public final void nextPage() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().switchToNextPage();
    }

    public final void previousPage() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().switchToPreviousPage();
    }

    public final void showActiveSpeaker() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().switchToActiveSpeaker();
    }

    public final void showDriveScene() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().switchToDriveScene();
    }

    public final void showVideoWall() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().switchToVideoWall();
    }

    public final void notifyActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        MeetingUtils.notifyActivity((ZMActivity) activityRef.get());
    }
}
