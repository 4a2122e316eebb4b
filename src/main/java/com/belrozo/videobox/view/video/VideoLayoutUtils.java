/*
 * Holds the video scene currently on show, as plain instance state. It also counts the tiles the
 * video wall needs from the meeting state in ConfMgr.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

/**
 * Keeps track of the video scene the meeting screen shows at the moment.
 */
public class VideoLayoutUtils {
    /**
     * Null until a scene is set, and per instance, so each holder tracks its own scene.
     */
    @Nullable
    private BaseVideoScene activeScene;

    @Nullable
    public BaseVideoScene getActiveScene() {
        return activeScene;
    }

    public void setActiveScene(@Nullable BaseVideoScene activeScene) {
        this.activeScene = activeScene;
    }

    /**
     * The tiles of the video wall: the participants sending video when the wall hides the others,
     * otherwise every participant who is not on hold.
     */
    public static int getVideoUnitCount() {
        ConfMgr confMgr = ConfMgr.getInstance();
        VideoSessionMgr videoObj = confMgr.getVideoObj();
        // With no video session object, it always falls back to the count of clients not on hold.
        return videoObj != null && videoObj.hideNoVideoUserInWallView() ? confMgr.getVideoUserCount()
                : confMgr.getClientWithoutOnHoldUserCount(true);
    }
}
