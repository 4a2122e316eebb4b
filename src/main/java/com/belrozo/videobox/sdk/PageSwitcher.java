/*
 * Forwards page and scene switching requests to one conference activity, so code without a handle
 * to that activity can still drive it. setActivity installs or drops the activity. Each action
 * method reads it once and does nothing when none is held or the garbage collector has reclaimed
 * it.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.lang.ref.SoftReference;

public class PageSwitcher {

    /**
     * volatile lets the unlocked first null check in getInstance see a fully built object; the
     * second check inside the lock stops two threads that both saw null from each creating one.
     */
    private static volatile PageSwitcher instance = null;
    /**
     * Because the reference is soft, the activity can still be reclaimed under memory pressure.
     * After that, every action method returns without effect until setActivity is called again.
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
     * A null argument clears the old reference before dropping it. A non-null activity replaces
     * any earlier one.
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



    /** The held activity, read once, or null when none is held or it was cleared. */
    @Nullable
    private ConfActivityNormal getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public final void nextPage() {
        ConfActivityNormal activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.switchToNextPage();
    }

    public final void previousPage() {
        ConfActivityNormal activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.switchToPreviousPage();
    }

    public final void showActiveSpeaker() {
        ConfActivityNormal activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.switchToActiveSpeaker();
    }

    public final void showDriveScene() {
        ConfActivityNormal activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.switchToDriveScene();
    }

    public final void showVideoWall() {
        ConfActivityNormal activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.switchToVideoWall();
    }

    public final void notifyActivity() {
        ConfActivityNormal activity = getActivity();
        if (activity == null) {
            return;
        }
        MeetingUtils.notifyActivity(activity);
    }
}
