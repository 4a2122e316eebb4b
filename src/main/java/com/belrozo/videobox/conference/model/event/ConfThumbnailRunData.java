/*
 * Value object that ties a conference instance type and a user id to a ZmMainThumbnailSession.Type
 * and a VideoScene, so code elsewhere receives all four as one object. The fields are set only in
 * the constructor, and the class offers getters but no setters.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.context.uisession.ZmMainThumbnailSession;
import com.belrozo.videobox.view.video.VideoScene;

public final class ConfThumbnailRunData {
    private static final String TAG = "ZmConfThumbnailRunData";

    private int confInstType;

    private long userId;

    @NonNull
    private ZmMainThumbnailSession.Type type;

    @NonNull
    private VideoScene scene;

    public ConfThumbnailRunData(
        int confInstType,
        long userId,
        @NonNull ZmMainThumbnailSession.Type type,
        @NonNull VideoScene scene
    ) {
        this.confInstType = confInstType;
        this.userId = userId;
        this.type = type;
        this.scene = scene;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmConfThumbnailRunData{" +
            "mConfInstType=" + confInstType +
            ", mUserId=" + userId +
            ", mType=" + type +
            ", mScene=" + scene +
            '}';
    }

    public final int getConfInstType() {
        return confInstType;
    }

    public final long getUserId() {
        return userId;
    }

    @NonNull
    public final ZmMainThumbnailSession.Type getType() {
        return type;
    }

    @NonNull
    public final VideoScene getScene() {
        return scene;
    }
}
