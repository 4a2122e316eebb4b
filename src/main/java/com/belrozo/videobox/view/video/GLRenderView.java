package com.belrozo.videobox.view.video;

/**
 * A view that draws with OpenGL on its own GL thread, as GLSurfaceView and GLTextureView do.
 */
public interface GLRenderView {
    /** Runs the task on the GL thread. */
    void queueEvent(Runnable task);

    /** Asks for one more frame to be drawn. */
    void requestRender();
}
