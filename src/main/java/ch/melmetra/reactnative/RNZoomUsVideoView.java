/*
 * Lays out video units inside a React Native view group. setZoomLayout turns each layout entry
 * into a Slot that holds a GL texture view and its renderer, and measures and places each slot by
 * percentages of this view. The shared VideoRenderManager is asked to create and start a unit per
 * slot only once the view has a non-zero size. Later size changes rerun startSlots, which resizes
 * units already created instead of starting them again. Slots are torn down on each new layout and
 * on detach: the unit is removed, the renderer stopped and its GL state released through the view.
 */
package ch.melmetra.reactnative;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.sdk.ConfVideoRenderer;
import com.belrozo.videobox.sdk.VideoRenderManager;
import com.belrozo.videobox.view.video.GLTextureView;
import com.belrozo.videobox.view.video.RenderRegistry;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;

/**
 * The React Native video view. Its "layout" lists video units, each an array [kind, x, y, width,
 * height, userId]: kind is "preview", "active" (also when left out), "video" or "share"; x, y,
 * width and height are percents of the view (0, 0, 100, 100 when left out); userId is the user of
 * a "video" or "share". Each entry gets a slot of VideoRenderManager drawn by a GL view of its
 * own, placed at its rectangle; the unit fills the slot.
 */
public class RNZoomUsVideoView extends ViewGroup {
    /**
     * Slots in layout order, which is also the order their views are added as children.
     */
    @NonNull
    private final List<Slot> slots = new ArrayList<>();

    public RNZoomUsVideoView(@NonNull ThemedReactContext context) {
        super(context);
    }

    /** Replaces the units with those of this layout; null removes them all. */
    public void setZoomLayout(@Nullable ReadableArray layout) {
        // Old slots go first, so their units leave the manager and their views leave this group
        // before new ones are added.
        removeSlots();
        // The null check sits in the loop condition, so a null layout just leaves the list empty.
        for (int i = 0; layout != null && i < layout.size(); i++) {
            slots.add(new Slot(layout.getArray(i)));
        }
        // Starts the new units at once if the view already has a size; otherwise onSizeChanged
        // starts them later.
        startSlots();
        // The new child views still need measuring and placing.
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first non-zero size is when pending slots can start; later sizes resize the units
        // that already exist.
        startSlots();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (Slot slot : slots) {
            // Example: a measured width of 1080 with widthPercent 50 gives 1080 * 50 / 100 = 540;
            // integer division rounds down.
            int w = getMeasuredWidth() * slot.widthPercent / 100;
            int h = getMeasuredHeight() * slot.heightPercent / 100;
            slot.view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Slot slot : slots) {
            // Uses the current size, as width() and height() do. Example: a width of 1080 and x 25
            // put the left edge at 270.
            int left = getWidth() * slot.x / 100;
            int top = getHeight() * slot.y / 100;
            slot.view.layout(left, top, left + slot.width(), top + slot.height());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeSlots();
        super.onDetachedFromWindow();
    }

    /** Starts the units of the slots once the view has a size, or resizes the started ones. */
    private void startSlots() {
        // Units are created at the slot's pixel size, so a zero size would make empty units; the
        // call returns and a later size change retries.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        VideoRenderManager manager = VideoRenderManager.getInstance();
        for (Slot slot : slots) {
            int w = slot.width();
            int h = slot.height();
            // A unit that already exists only gets its new size and is not started again.
            if (manager.hasBaseUnit(slot.id)) {
                manager.onUnitSizeChanged(w, h, slot.id);
            } else if (manager.createBaseUnit(w, h, slot.id)) {
                slot.start(manager, w, h);
            }
        }
    }

    private void removeSlots() {
        for (Slot slot : slots) {
            // Order per slot: the manager drops the unit, the renderer stops after its current
            // run, and the GL context release is queued through the view before the view leaves
            // this group.
            VideoRenderManager.getInstance().removeSlot(slot.id);
            slot.renderer.stopRenderAfterRun();
            slot.view.queueEvent(new Runnable() {
                @Override
                public void run() {
                    slot.renderer.beforeGLContextDestroyed();
                }
            });
            removeView(slot.view);
        }
        // Cleared only after the loop has visited every slot; setZoomLayout then refills the list.
        slots.clear();
    }

    /** One layout entry: its rectangle, its unit and the GL view that draws its render group. */
    private final class Slot {
        final String kind;
        final long userId;
        final int x;
        final int y;
        final int widthPercent;
        final int heightPercent;
        /**
         * A new group index from RenderRegistry; it is the unit id for the manager and the group
         * the renderer draws.
         */
        final int id = RenderRegistry.nextGroupIndex();
        final GLTextureView view = new GLTextureView(getContext());
        final ConfVideoRenderer renderer = new ConfVideoRenderer(view, id);

        Slot(@NonNull ReadableArray entry) {
            // Missing trailing elements take defaults. Example: ["video", 50, 0] is a video unit
            // at x 50 and y 0, sized 100 by 100 percent, for user 0.
            kind = entry.size() > 0 ? entry.getString(0) : "active";
            x = entry.size() > 1 ? entry.getInt(1) : 0;
            y = entry.size() > 2 ? entry.getInt(2) : 0;
            widthPercent = entry.size() > 3 ? entry.getInt(3) : 100;
            heightPercent = entry.size() > 4 ? entry.getInt(4) : 100;
            // A JavaScript number arrives as a double and is truncated to a long.
            userId = entry.size() > 5 ? (long) entry.getDouble(5) : 0;
            // The renderer is set on the view and initialised before the view joins this group.
            view.setRenderer(renderer);
            renderer.initialize();
            addView(view);
        }

        int width() {
            return getWidth() * widthPercent / 100;
        }

        int height() {
            return getHeight() * heightPercent / 100;
        }

        void start(@NonNull VideoRenderManager manager, int w, int h) {
            // Preview, video and active units get a 0, 0, 100, 100 render info. Share gets a pixel
            // rectangle of w by h instead.
            MobileRTCVideoUnitRenderInfo info = new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100);
            switch (kind) {
                case "preview":
                    manager.startPreview(info, w, h, id);
                    break;
                case "video":
                    manager.startVideo(info, w, h, id, userId);
                    break;
                case "share":
                    manager.startShare(new RendererUnitInfo(0, 0, w, h), w, h, id, userId);
                    break;
                // Any other kind, including an unknown string, starts the active video.
                default:
                    manager.startActiveVideo(info, w, h, id);
                    break;
            }
        }
    }
}
