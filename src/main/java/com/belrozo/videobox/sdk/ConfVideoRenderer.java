/*
 * Bridges GL surface callbacks to a per-group native render step. Each surface callback (created,
 * changed, draw) first runs an overridable hook. Only when the conference app is ready (mainboard
 * present, SDK conference app created, no cleanup in progress) does it then run nativeGLRun for
 * the group and clear any pending stop. stopRenderAfterRun() and resetRenderAfterRun() pair up
 * through mNeedStopAfterRun and MeetingCounter: the first releases the renderer and bumps the
 * counter once, and the next ready callback decrements it.
 */
package com.belrozo.videobox.sdk;

import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.view.video.GLRenderView;
import com.belrozo.videobox.view.video.GLTextureView;
import com.belrozo.videobox.view.video.RenderRegistry;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.event.SDKConfUIEventHandler;

public class ConfVideoRenderer extends VideoRenderer {

    private final static String TAG = "ah";

    private int mWidth = 0;
    private int mHeight = 0;
    private int mGroupIndex = 0;

    //自己管理是否销毁renderer
    private boolean mNeedStopAfterRun = false;

    //渲染类是否已经初始化
    private boolean mbIntialized = false;

    private GLRenderView mGLRenderView;



    /**
     * The group index is kept both here and in the base class; it selects the native render group
     * and the RenderRegistry entry.
     */
    public ConfVideoRenderer(GLRenderView renderView, int groupIndex) {
        super(renderView, VideoRenderer.Type.BaseVideo, groupIndex);
        mGroupIndex = groupIndex;
        mGLRenderView = renderView;
    }

    public void initialize() {
        ZMLog.i(TAG, "initialize");
        mbIntialized = true;
    }

    public boolean isInitialized() {
        return mbIntialized;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Clears the initialized flag and queues one native step for this group on the GL thread
     * through a weakly held runnable. It then stops further render requests and removes the group
     * from the registry.
     */
    public void release() {
        mbIntialized = false;
        mGLRenderView.queueEvent(new GLRunnable(mGroupIndex, this));
        stopRequestRender();
        RenderRegistry.remove(mGroupIndex);
    }

    protected void onGLSurfaceCreated() {

    }

    protected void onGLSurfaceChanged(int width, int height) {

    }

    protected void onGLSurfaceDestoryed() {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The hook runs once per frame; when ready, the native step follows it.
        if (isConfAppReady()) {
            // The hook runs before the native step, so subclass drawing comes first in the same
            // frame.
            onDrawFrame(gl, this);

            nativeGLRun(mGroupIndex);
            // The native step has now run, so a stop requested earlier counts as done and its
            // counter increment is undone.
            resetRenderAfterRun();
        } else {
            onDrawFrame(gl, this);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Stored before the readiness check, so getWidth() and getHeight() give the latest surface
        // size even while the app is not ready.
        mWidth = w;
        mHeight = h;
        if (isConfAppReady()) {
            onGLSurfaceChanged(w, h);
            nativeGLRun(mGroupIndex);
            resetRenderAfterRun();
        } else {
            onGLSurfaceChanged(w, h);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Switches to render-on-demand. The texture view takes GLSurfaceView's render modes.
        if (mGLRenderView instanceof GLSurfaceView) {
            GLSurfaceView glSurfaceView = (GLSurfaceView) mGLRenderView;
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } else if (mGLRenderView instanceof GLTextureView) {
            GLTextureView glTextureView = (GLTextureView) mGLRenderView;
            glTextureView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
        if (isConfAppReady()) {
            onGLSurfaceCreated();
            nativeGLRun(mGroupIndex);
            resetRenderAfterRun();
        } else {
            onGLSurfaceCreated();
        }
    }

    public void onDrawFrame(GL10 gl, VideoRenderer renderer) {

    }

    /**
     * Runs once until reset: while a stop is pending (mNeedStopAfterRun true), a second call
     * returns at once, so MeetingCounter gains at most one increment per pending stop.
     */
    public void stopRenderAfterRun() {
        if (mNeedStopAfterRun) {
            return;
        }
        ZMLog.i(TAG, "need stop after run group index =" + mGroupIndex);
        release();
        if (mGLRenderView != null) {
            // Requests one more frame so a draw callback follows the release.
            mGLRenderView.requestRender();
        }
        mNeedStopAfterRun = true;
        MeetingCounter.increment();
    }

    private void resetRenderAfterRun() {
        if (mNeedStopAfterRun) {
            MeetingCounter.decrement();
            mNeedStopAfterRun = false;
            ZMLog.i(TAG, "reset stop after run group index =" + mGroupIndex);
        }
    }

    /**
     * When the app is ready and a stop is still pending, releases once more and then balances the
     * counter. The destroy hook runs in every case.
     */
    public void beforeGLContextDestroyed() {
        if (isConfAppReady()) {
            if (mNeedStopAfterRun) {
                release();
            }
            resetRenderAfterRun();
        }
        onGLSurfaceDestoryed();
    }

    /**
     * Evaluated afresh on every call, so each callback sees the state at that moment rather than a
     * cached result.
     */
    private boolean isConfAppReady() {
        Mainboard mainboard = Mainboard.getMainboard();
        return mainboard != null && mainboard.isSDKConfAppCreated() && !SDKConfUIEventHandler.getInstance().isSDKCleanUpconfing();
    }

    /**
     * Runs the native GL step for a group on the GL thread, holding the renderer weakly.
     */
    private static final class GLRunnable implements Runnable {
        private int groupIndex;
        @NonNull
        private WeakReference<ConfVideoRenderer> renderer;

        public GLRunnable(int groupIndex, @NonNull ConfVideoRenderer renderer) {
            this.groupIndex = groupIndex;
            this.renderer = new WeakReference<>(renderer);
        }

        @Override
        public final void run() {
            // The renderer may be collected before the GL thread runs this; the step is then
            // skipped.
            ConfVideoRenderer renderer = this.renderer.get();
            if (renderer != null)
                renderer.nativeGLRun(groupIndex);
        }
    }


}
