/*
 * Wraps a GL texture view whose renderer runs the engine's GL step for one render group, and
 * drives a render unit that draws into that group. Calls go in this order: init, then startRunning
 * for each user, then stopRunning or release. release, and also leaving the window, tears down the
 * unit, the group's registry entry and the GL view, so init can run again. Subclasses choose the
 * unit type and receive start and stop callbacks.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.content.Context;
import android.graphics.Outline;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.util.ViewRenderHelper;
import com.belrozo.videobox.view.video.GLTextureView;
import com.belrozo.videobox.view.video.RenderRegistry;
import com.belrozo.videobox.view.video.VideoRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import us.zoom.androidlib.app.ZMActivity;

/**
 * A view that shows one user's stream at a time: init gives it a GL view on a render group of its
 * own, and startRunning puts the user's render unit (createRenderUnit) into that group.
 */
public abstract class ZmSingleUserSubscribingView extends FrameLayout {
    @Nullable
    protected ZmBaseRenderUnit mRenderingUnit;
    @Nullable
    private GLTextureView glView;
    @Nullable
    private VideoRenderer renderer;
    /**
     * The render group taken from RenderRegistry in init. The renderer and the unit both draw with
     * it, and release removes it from the registry.
     */
    private int groupIndex;
    /**
     * Read by the outline provider each time the outline is computed.
     */
    private int roundRadius;

    public ZmSingleUserSubscribingView(@NonNull Context context) {
        super(context);
    }

    public ZmSingleUserSubscribingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmSingleUserSubscribingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the GL view and its renderer; does nothing once done until release. Transparent: this
     * view's background shows where no video is drawn. On top: it floats over its siblings.
     */
    public void init(@NonNull ZMActivity activity, @NonNull VideoRenderer.Type type, boolean transparent,
            boolean onTop) {
        // glView doubles as the initialized flag: it is set here and cleared by release.
        if (glView != null) {
            return;
        }
        // Each view takes its own group, so two views never share a render group.
        groupIndex = RenderRegistry.nextGroupIndex();
        glView = new GLTextureView(activity);
        // An opaque GL view hides what is behind it, so a transparent view is made not opaque.
        glView.setOpaque(!transparent);
        renderer = new GroupRenderer(glView, type, groupIndex);
        glView.setRenderer(renderer);
        // Frames are drawn only on request, and startRunning requests one after setting the user.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        addView(glView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (onTop) {
            // Raises this whole view above its siblings in the parent, not the GL view inside it.
            bringToFront();
        }
    }

    /** Shows this user (after init); the running unit switches to them. */
    public void startRunning(int confInstType, long userId) {
        // Before init or after release there is no renderer, and the call does nothing.
        if (renderer == null) {
            return;
        }
        // Display mode is 1 (fill and crop) when the full-fill setting is on, otherwise 0 (fit). A
        // new unit is made on every call.
        ZmBaseRenderUnit unit = createRenderUnit(confInstType, groupIndex, ViewRenderHelper.isVideoFullFill() ? 1 : 0);
        mRenderingUnit = unit;
        // Uses the view's current size, which is 0 by 0 before layout; onSizeChanged later
        // forwards the real size through updateSize.
        unit.startRunning(confInstType, userId, getWidth(), getHeight());
        onStartRunning(confInstType, userId);
        renderer.requestRender();
    }

    public void stopRunning() {
        // onStopRunning fires only when a running unit was actually stopped, and always with
        // false, since this is a plain stop.
        if (mRenderingUnit != null && mRenderingUnit.isRunning()) {
            mRenderingUnit.stopRunning();
            onStopRunning(false);
        }
    }

    /** Stops, drops the unit and gives the GL view and its render group up; init may follow. */
    public void release() {
        stopRunning();
        // Dropping the unit leaves onSizeChanged nothing to resize.
        mRenderingUnit = null;
        if (renderer != null) {
            renderer.stopRequestRender();
            // Frees the group index taken in init.
            RenderRegistry.remove(groupIndex);
            renderer = null;
        }
        if (glView != null) {
            removeView(glView);
            glView = null;
        }
    }

    public void onStartRunning(int confInstType, long userId) {
    }

    /** coverImageChanged: the stream was stopped to show another picture in its place. */
    public void onStopRunning(boolean coverImageChanged) {
    }

    /** The unit for a user of this conference instance, drawing into this render group. */
    @NonNull
    public abstract ZmBaseRenderUnit createRenderUnit(int confInstType, int groupIndex, int displayMode);

    /** Rounds the view's corners (0 for square ones); the video is clipped to them. */
    public void setRoundRadius(int radius) {
        roundRadius = radius;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's size at the time of the call, so the rounded shape follows
                // resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundRadius);
            }
        });
        // A radius of 0 leaves the view unclipped.
        setClipToOutline(radius > 0);
    }

    /** Leaving the window (the screen closes) gives everything up, as release does. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each step of release checks its own state, so after an earlier release this call does
        // nothing.
        release();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The unit stores the new size, and passes it to the engine only while running.
        if (mRenderingUnit != null) {
            mRenderingUnit.updateSize(w, h);
        }
    }

    /** Runs the engine's GL step for the view's render group on each GL callback. */
    private static final class GroupRenderer extends VideoRenderer {
        private final int groupIndex;

        GroupRenderer(@NonNull GLTextureView view, @NonNull Type type, int groupIndex) {
            super(view, type, groupIndex);
            this.groupIndex = groupIndex;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // All three callbacks do the same thing: the engine does its GL work for this group,
            // whether the surface is new, resized or being drawn.
            nativeGLRun(groupIndex);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            nativeGLRun(groupIndex);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            nativeGLRun(groupIndex);
        }
    }
}
