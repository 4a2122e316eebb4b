/*
 * Thin static helpers for the meeting screen: they pass a video window handle to the engine's
 * video session, refresh the audio route when my audio type matches, and read the display rotation
 * from the window service.
 */
package com.belrozo.videobox.utils.meeting;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.audio.AudioStatusMgr;

/**
 * Small audio and device helpers of the meeting screen.
 */
public final class AudioHelper {
    private AudioHelper() {
    }

    /** Hands the engine's video session the window handle my video device runs on; 0 for none. */
    public static void setVideoHandle(long hWnd) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        // Without a video session the handle is dropped rather than kept for later.
        if (videoObj != null) {
            videoObj.setVideoHandle(hWnd);
        }
    }

    /**
     * Reapplies the audio route when my audio is of the given type (0 is VoIP).
     */
    public static void updateAudioState(int audioType) {
        // Any other type leaves the route as it is.
        if (MeetingUtils.getMyAudioType() == audioType) {
            AudioStatusMgr.getInstance().updateAudioRoute();
        }
    }

    /**
     * The display rotation, in degrees (0, 90, 180, 270) or as a Surface.ROTATION_* value.
     */
    public static int getDisplayRotation(@NonNull Context context, boolean inDegrees) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // No WindowManager counts as ROTATION_0.
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3, so multiplying by 90 gives degrees:
        // ROTATION_270, which is 3, gives 270.
        return inDegrees ? rotation * 90 : rotation;
    }
}
