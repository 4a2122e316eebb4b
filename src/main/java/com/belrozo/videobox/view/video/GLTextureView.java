/*
 * Runs a GLSurfaceView.Renderer on a private HandlerThread and draws into this TextureView's
 * SurfaceTexture through EGL14. The surface callbacks drive the lifecycle: when the surface
 * becomes available, the view starts the thread and queues EGL setup and the renderer's create and
 * size calls; when it is destroyed, EGL teardown and the thread quit are queued. Frames run
 * through one shared Runnable. In continuous mode each frame posts the next; when dirty, frames
 * come only from requestRender(). All EGL state is touched only on the GL thread.
 */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A TextureView that draws with OpenGL ES 2 through a GLSurfaceView.Renderer on its own GL
 * thread, like GLSurfaceView, so that it can be moved, clipped and blended like any view. The GL
 * thread runs while the surface exists; tasks and frames asked for without it are dropped.
 */
public class GLTextureView extends TextureView implements GLRenderView, TextureView.SurfaceTextureListener {
    /**
     * Delay between frames in continuous mode, about 60 per second.
     */
    private static final long FRAME_MS = 16;

    @Nullable
    private GLSurfaceView.Renderer renderer;
    @Nullable
    private HandlerThread glThread;
    @Nullable
    private Handler glHandler;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    /**
     * EGL handles, used only on the GL thread. The NO_ values mean none exist yet.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * One shared instance, so removeCallbacks can find a queued frame and drop it.
     */
    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };

    public GLTextureView(@NonNull Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(@NonNull GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /** GLSurfaceView's modes: RENDERMODE_WHEN_DIRTY (0) or RENDERMODE_CONTINUOUSLY (1). */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // Posts a frame, so switching back to continuous restarts the frame loop.
        requestRender();
    }

    @Override
    public void queueEvent(@NonNull Runnable task) {
        // Without a handler, meaning no surface, the task is dropped and never runs later.
        if (glHandler != null) {
            glHandler.post(task);
        }
    }

    @Override
    public void requestRender() {
        if (glHandler != null) {
            // Removing first keeps at most one frame queued, so several requests collapse into
            // one.
            glHandler.removeCallbacks(drawFrame);
            glHandler.post(drawFrame);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull final SurfaceTexture surface, final int width, final int height) {
        // A new thread for every surface. The thread quits when the surface is destroyed.
        glThread = new HandlerThread("GLTextureView");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        // Queued before requestRender(). The handler runs messages in order, so EGL exists before
        // the first frame.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                createEgl(surface);
                if (renderer != null) {
                    // The GL10 arguments are null, so the renderer must use the static GLES calls,
                    // not the parameter.
                    renderer.onSurfaceCreated(null, null);
                    renderer.onSurfaceChanged(null, width, height);
                }
            }
        });
        requestRender();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, final int width, final int height) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.onSurfaceChanged(null, width, height);
                }
            }
        });
        requestRender();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Kept in a local because the fields are cleared below before the queued task runs.
        final HandlerThread thread = glThread;
        if (glHandler != null) {
            // Drops pending frames, including the next continuous one, so none runs after
            // teardown.
            glHandler.removeCallbacks(drawFrame);
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread, where the context is current. quitSafely() then ends the
                // thread after messages already due.
                destroyEgl();
                if (thread != null) {
                    thread.quitSafely();
                }
            }
        });
        glThread = null;
        // With the handler gone, queueEvent() and requestRender() do nothing until a new surface
        // arrives.
        glHandler = null;
        // Returning true tells TextureView the SurfaceTexture may be released now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    private void drawFrame() {
        // Skips frames when EGL setup failed or was torn down, so no swap targets a missing
        // surface.
        if (renderer == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        renderer.onDrawFrame(null);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        // Read once into a local because the UI thread may clear the field while this frame runs.
        Handler handler = glHandler;
        // Only continuous mode schedules the next frame. When dirty, drawing waits for
        // requestRender().
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY && handler != null) {
            handler.postDelayed(drawFrame, FRAME_MS);
        }
    }

    private void createEgl(@NonNull SurfaceTexture surface) {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Writes the EGL major and minor version into version[0] and version[1].
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        // Asks for an RGBA 8-8-8-8 config that can render OpenGL ES 2.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Without a config it returns, leaving eglSurface as NO_SURFACE, so drawFrame() skips
        // every frame.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return;
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[] {EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void destroyEgl() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // Releases the current context before destroying the surface and context.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        // Resetting the handles makes a second call return at the top.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
