/*
 * Keeps a lazily created, process-wide singleton through which the meeting screen's parts share
 * state, here the VideoLayoutUtils of the screen that is up. The screen sets it with
 * setAbsVideoSceneMgr, other parts read it with getAbsVideoSceneMgr, and clearInstance empties it
 * while the singleton itself stays.
 */
package com.belrozo.videobox.confapp.component;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.utils.meeting.ShareUtils;
import com.belrozo.videobox.view.video.VideoLayoutUtils;

/**
 * The meeting screen's component hub: what the screen's parts share while a meeting runs, such as
 * the scenes of the meeting screen that is up.
 */
public class ZMConfComponentMgr {
    @Nullable
    private static ZMConfComponentMgr instance;
    @Nullable
    private VideoLayoutUtils videoSceneMgr;

    @NonNull
    public static synchronized ZMConfComponentMgr getInstance() {
        if (instance == null) {
            instance = new ZMConfComponentMgr();
        }
        return instance;
    }

    /** Drops what the components held, at the end of a meeting. */
    public void clearInstance() {
        // Only the reference is dropped: later getInstance calls return this same object, now with
        // no scene manager.
        videoSceneMgr = null;
    }

    /** Shares this camera picture, which ShareUtils has already written out: starts the share session. */
    public void switchToShareCameraPicture(@NonNull Bitmap picture) {
        ShareUtils.startShareSession();
    }

    /** The scenes of the meeting screen that is up, null while none is. */
    @Nullable
    public VideoLayoutUtils getAbsVideoSceneMgr() {
        return videoSceneMgr;
    }

    public void setAbsVideoSceneMgr(@Nullable VideoLayoutUtils videoSceneMgr) {
        this.videoSceneMgr = videoSceneMgr;
    }
}
