package com.belrozo.videobox.view.video;

/**
 * The normal video scene: the active speaker large, with my own video as a thumbnail; it can grow
 * to fill the whole screen.
 */
public class DefaultVideoScene extends VideoScene {
    private boolean fullscreenMode;

    public boolean isFullscreenMode() {
        return fullscreenMode;
    }

    /** Set when the scene switches between its normal and its fullscreen layout. */
    public void setFullscreenMode(boolean fullscreenMode) {
        this.fullscreenMode = fullscreenMode;
    }

    private boolean thumbnailShowsSpeaker;

    /** A click on the thumbnail swaps it between my video and the active speaker's. */
    public void handleThumbnailClick() {
        thumbnailShowsSpeaker = !thumbnailShowsSpeaker;
        refreshThumbnail();
    }

    @Override
    protected long getThumbnailUserId() {
        long myUserId = getMyUserId();
        return thumbnailShowsSpeaker && myUserId != 0 ? getActiveUserId() : myUserId;
    }
}
