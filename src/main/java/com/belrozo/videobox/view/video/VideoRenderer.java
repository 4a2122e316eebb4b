/*
 * Serves as the base renderer for one render group. The constructor registers it in RenderRegistry
 * under its index. requestRender() forwards to the GL view until stopRequestRender() drops the
 * view. nativeGLRun() lets the video session draw the group's units on the GL thread.
 */
package com.belrozo.videobox.view.video;

import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

/**
 * The renderer of one render group on a GL view: on each GL step the engine draws the group's
 * video units (nativeGLRun). It registers its group in RenderRegistry when made.
 */
public abstract class VideoRenderer implements GLSurfaceView.Renderer {
    /** What a group draws: the video units of a video view, or a floating thumbnail. */
    public enum Type {
        BaseVideo,
        Thumbnail
    }

    @NonNull
    protected final Type mType;
    /**
     * Cleared by stopRequestRender(). Only the constructor sets it, so requests never resume.
     */
    @Nullable
    private GLRenderView mRenderView;

    protected VideoRenderer(@NonNull GLRenderView renderView, @NonNull Type type, int groupIndex) {
        mRenderView = renderView;
        mType = type;
        // A later renderer built with the same index replaces this one in the registry.
        RenderRegistry.put(groupIndex, this);
    }

    /** Asks the view for a new frame, unless render requests were stopped. */
    public final void requestRender() {
        // After stopRequestRender() this does nothing.
        if (mRenderView != null) {
            mRenderView.requestRender();
        }
    }

    /** No more frames are asked for, from now on. */
    public final void stopRequestRender() {
        mRenderView = null;
    }

    /** The engine's GL step for the group, on the GL thread: the video session draws its units. */
    public void nativeGLRun(int groupIndex) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        // Without a video session, the step draws nothing.
        if (videoObj != null) {
            videoObj.glRun(groupIndex);
        }
    }
}
