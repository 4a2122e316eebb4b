/*
 * Holds two nullable video scenes and reports whether either one is a SpecialVideoScene.
 */
package com.belrozo.videobox.conference.model.state;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.video.SpecialVideoScene;
import com.belrozo.videobox.view.video.VideoScene;

public final class VideoPair {
    @Nullable
    private final VideoScene leftVideo;
    @Nullable
    private final VideoScene rightVideo;

    public VideoPair(@Nullable VideoScene leftVideo, @Nullable VideoScene rightVideo) {
        this.leftVideo = leftVideo;
        this.rightVideo = rightVideo;
    }

    @Nullable
    private VideoScene getLeftVideo() {
        return leftVideo;
    }

    @Nullable
    public final VideoScene getRightVideo() {
        return rightVideo;
    }

    /**
     * The result comes from instanceof, so a null scene gives false rather than an exception. For
     * example, new VideoPair(null, null) reports false on both sides.
     */
    public final boolean isRightVideoSpecial() {
        return rightVideo instanceof SpecialVideoScene;
    }

    public final boolean isLeftVideoSpecial() {
        return leftVideo instanceof SpecialVideoScene;
    }
}
