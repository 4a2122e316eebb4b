/*
 * Shows the active speaker large with one thumbnail. A click on the thumbnail flips a flag, and
 * getThumbnailUserId() turns that flag into the user shown.
 */
package com.belrozo.videobox.view.video;

/**
 * The normal video scene: the active speaker large, with my own video as a thumbnail.
 */
public class DefaultVideoScene extends VideoScene {
    /**
     * False at start, so the thumbnail first shows my own video.
     */
    private boolean thumbnailShowsSpeaker;

    /** This scene has no fullscreen layout. */
    public boolean isFullscreenMode() {
        return false;
    }

    /** A click on the thumbnail swaps it between my video and the active speaker's. */
    public void handleThumbnailClick() {
        thumbnailShowsSpeaker = !thumbnailShowsSpeaker;
        refreshThumbnail();
    }

    @Override
    protected long getThumbnailUserId() {
        long myUserId = getMyUserId();
        // For example, with the flag set, me 5 and speaker 9, it gives 9. When my id is 0, the
        // result is 0 whatever the flag.
        return thumbnailShowsSpeaker && myUserId != 0 ? getActiveUserId() : myUserId;
    }
}
