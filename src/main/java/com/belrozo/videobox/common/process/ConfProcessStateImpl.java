/*
 * Process state hook for the meeting process. A move to the background stops the local video and
 * records whether that happened; a move to the front resumes the video and requests audio focus.
 * Both run only when the Mainboard exists and is initialized, and only for ZMActivity instances. A
 * stable front move is reported first to the conference activity tracker and then to the
 * foreground task manager, and user interaction is ignored.
 */
package com.belrozo.videobox.common.process;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.audio.AudioStatusMgr;
import com.belrozo.videobox.conference.audio.VideoStatusMgr;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.ForegroundTaskManager;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.model.IProcessStateImpl;

public final class ConfProcessStateImpl implements IProcessStateImpl {
    private final String tag;

    public ConfProcessStateImpl() {
        this.tag = "ConfProcessStateImpl";
    }

    @Override
    public final void onProcessMoveToFront(@NonNull Activity activity) {
        final Mainboard mainboard = Mainboard.getMainboard();
        if ((mainboard != null) && (mainboard.isInitialized())) {
            if ((activity instanceof ZMActivity)) {
                VideoStatusMgr.getInstance().checkAndResumeMyVideo(activity);
                AudioStatusMgr.getInstance().requestAudioFocus();
            }

        }
    }

    @Override
    public final void onProcessMoveToBackground(@NonNull Activity activity) {
        final Mainboard mainboard = Mainboard.getMainboard();
        if ((mainboard != null) && (mainboard.isInitialized())) {
            if ((activity instanceof ZMActivity)) {
                // The value from checkAndStopMyVideo is stored, so the helper keeps a flag for
                // whether this background move stopped the video; each background move overwrites
                // it.
                ConfDataHelper.getInstance().setVideoStoppedByMoveToBackground(VideoStatusMgr.getInstance().checkAndStopMyVideo());
            }
        }
    }

    @Override
    public final void notifyMoveToFrontInStable(@NonNull Activity activity) {
        if (activity instanceof ZMActivity) {
            ZMActivity zmActivity = (ZMActivity) activity;
            ConfActivityTracker.getInstance().onActivityMoveToFront(activity);
            ForegroundTaskManager.getInstance().onActivityMoveToFront(zmActivity);
        }
    }

    @Override
    public final void onUserInteraction() {
    }
}
