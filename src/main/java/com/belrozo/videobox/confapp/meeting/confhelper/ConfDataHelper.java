/*
 * Keeps a lazily created singleton of boolean flags that the meeting screen reads and writes over
 * a meeting. getInstance and clearInstance are synchronized on the class, so creation and reset
 * cannot interleave.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Per-meeting flags of the meeting screen. clearInstance drops them all, so the next getInstance
 * starts from the defaults.
 */
public final class ConfDataHelper {
    @Nullable
    private static ConfDataHelper instance;

    /**
     * Whether my video is on, as last set; a fresh instance starts false.
     */
    private boolean myVideoStarted;
    private boolean waitReceiveManuelCC;
    private boolean autoCalledOrCanceledCall;
    private boolean needHandleCallOutStatusChangedInMeeting;
    /**
     * Always true: the getter cannot report anything else, and no setter exists.
     */
    private final boolean showMyVideoInGalleryView = true;

    private ConfDataHelper() {
    }

    @NonNull
    public static synchronized ConfDataHelper getInstance() {
        if (instance == null) {
            instance = new ConfDataHelper();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        // Only the reference is dropped: code still holding the old object keeps its flags, while
        // new getInstance calls get fresh defaults.
        instance = null;
    }

    public boolean isMyVideoStarted() {
        return myVideoStarted;
    }

    public void setMyVideoStarted(boolean started) {
        myVideoStarted = started;
    }

    /**
     * My video is to be resumed on the return to the front exactly when the move to the background
     * stopped it.
     */
    public void setVideoStoppedByMoveToBackground(boolean stopped) {
        myVideoStarted = stopped;
    }

    public boolean isWaitReceiveManuelCC() {
        return waitReceiveManuelCC;
    }

    public void setWaitReceiveManuelCC(boolean wait) {
        waitReceiveManuelCC = wait;
    }

    public boolean ismIsAutoCalledOrCanceledCall() {
        return autoCalledOrCanceledCall;
    }

    public void setmIsAutoCalledOrCanceledCall(boolean done) {
        autoCalledOrCanceledCall = done;
    }

    /** Whether the meeting screen follows the status of a call to my phone it started. */
    public boolean ismIsNeedHandleCallOutStatusChangedInMeeting() {
        return needHandleCallOutStatusChangedInMeeting;
    }

    public void setmIsNeedHandleCallOutStatusChangedInMeeting(boolean need) {
        needHandleCallOutStatusChangedInMeeting = need;
    }

    public boolean ismIsShowMyVideoInGalleryView() {
        return showMyVideoInGalleryView;
    }
}
