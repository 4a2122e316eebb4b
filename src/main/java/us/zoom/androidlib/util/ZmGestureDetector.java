/*
 * Feed every MotionEvent of a view to onTouchEvent. It records raw screen positions and declares a
 * drag on the first move past the system touch slop. It then calls onDragBegan, onDragging for
 * each move and onDragFinished. A gesture that lifts without passing the slop calls only onClick.
 * The velocity tracker is created on the first event and recycled at every up or cancel, so each
 * gesture starts with a fresh one. Positions, the drag flag and the tracker are instance state, so
 * one detector follows one stream of events at a time.
 */
package us.zoom.androidlib.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells a tap from a drag on a view. A drag is followed in screen coordinates, so it stays right
 * while the view itself moves, and its end reports the release velocity in pixels per second.
 */
public class ZmGestureDetector {

    /**
     * How far, in pixels, a finger may move from its down point before the move counts as a drag;
     * ViewConfiguration scales it to the display.
     */
    private final int touchSlop;
    /**
     * May stay null; every callback site checks it, so events are still tracked with no listener
     * set.
     */
    @Nullable
    private SimpleZmOnGestureListener listener;
    @Nullable
    private VelocityTracker velocityTracker;
    /**
     * Screen position of the down event; it is the origin for the total offsets and for the slop
     * test.
     */
    private float downX;
    private float downY;
    /**
     * Screen position of the previous move, used for the per-call deltas.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once the finger leaves the slop circle; it decides whether an up reports a click or the
     * end of a drag.
     */
    private boolean dragging;

    /** The callbacks; each does nothing unless overridden. */
    public static class SimpleZmOnGestureListener {
        /** A tap, at the view's own coordinates. */
        public void onClick(float x, float y) {
        }

        /** The finger moved past the touch slop; where it went down, on screen. */
        public void onDragBegan(float screenX, float screenY) {
        }

        /** The move since the drag began, and since the last call. */
        public void onDragging(float totalDx, float totalDy, float dx, float dy) {
        }

        /** The finger lifted (or the gesture was cancelled, with no velocity). */
        public void onDragFinished(float vx, float vy) {
        }
    }

    public ZmGestureDetector(@NonNull Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGestureListener(@Nullable SimpleZmOnGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets a copy of the event moved to raw coordinates, so velocity is measured
        // on screen like the drag; the copy is recycled right after.
        MotionEvent screenEvent = MotionEvent.obtain(event);
        screenEvent.setLocation(x, y);
        velocityTracker.addMovement(screenEvent);
        screenEvent.recycle();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.clear();
                // Down and last positions both start at the touch point, so the first onDragging
                // delta equals its total offset.
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 16 px: a move of 10 px right and 10 px down is about 14.1
                // px away and may still be a tap; 12 and 12 gives about 17 px and starts the drag.
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        listener.onDragBegan(downX, downY);
                    }
                }
                // This also runs for the move that began the drag, so onDragging follows
                // onDragBegan at once with the full offset from the down point.
                if (dragging && listener != null) {
                    listener.onDragging(x - downX, y - downY, x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    if (listener != null) {
                        listener.onDragFinished(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    }
                } else if (listener != null) {
                    // The click reports view-local coordinates from getX and getY, while the drag
                    // callbacks use raw screen ones.
                    listener.onClick(event.getX(), event.getY());
                }
                reset();
                break;
            // A cancel during a drag still ends it, with zero velocity; a cancel before the slop
            // reports nothing.
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) {
                    listener.onDragFinished(0, 0);
                }
                reset();
                break;
            default:
                break;
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }

    /**
     * Runs at the end of each gesture, so the next event obtains a new tracker.
     */
    private void reset() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
