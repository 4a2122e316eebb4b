/*
 * A FrameLayout that draws a speech-bubble path behind its children and positions itself within
 * its parent. Setters store look and anchor and recompute padding, which reserves room for shadow,
 * border, corners and arrow. onLayout works out the bubble's place in parent coordinates, applies
 * it through translation, records where the arrow should point, and rebuilds the path that onDraw
 * fills and strokes.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * A bubble around its content, drawn with a fill, a border, rounded corners and an optional
 * shadow. Anchored on a view, it places itself beside that view inside its parent, with an arrow
 * pointing at the view's centre; unanchored, it sits in the middle of its parent.
 */
public class ZMTip extends FrameLayout {
    /**
     * Where the bubble sits relative to the anchor. The arrow is on the opposite side of the
     * bubble, facing the anchor.
     */
    private static final int SIDE_ABOVE = 1;
    private static final int SIDE_BELOW = 2;
    private static final int SIDE_RIGHT = 3;
    private static final int SIDE_LEFT = 4;

    @NonNull
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @NonNull
    private final Path bubble = new Path();
    private final int arrowSize;
    private final int margin;
    private int cornerArcSize;
    private float shadowRadius;
    private boolean forceEnableMargin;
    @Nullable
    private View anchor;
    private int side;
    private float arrowCenter;

    public ZMTip(@NonNull Context context) {
        super(context);
        // A FrameLayout skips onDraw by default, and the bubble is drawn there.
        setWillNotDraw(false);
        arrowSize = ZmUIUtils.dip2px(context, 8);
        margin = ZmUIUtils.dip2px(context, 8);
        cornerArcSize = ZmUIUtils.dip2px(context, 8);
        fillPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(ZmUIUtils.dip2px(context, 1));
        borderPaint.setColor(Color.LTGRAY);
        updatePadding();
    }

    /** The bubble's fill colour (the view itself keeps no background). */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShadow(float radius, int dx, int dy, @ColorInt int color) {
        // The offset is added to the blur radius, so padding and inset leave room for the shadow's
        // full reach.
        shadowRadius = radius + Math.max(Math.abs(dx), Math.abs(dy));
        fillPaint.setShadowLayer(radius, dx, dy, color);
        // The path's shadow layer is drawn through a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updatePadding();
    }

    /** The corner radius, in pixels. */
    public void setCornerArcSize(int cornerArcSize) {
        this.cornerArcSize = cornerArcSize;
        updatePadding();
    }

    /** With true the bubble keeps a margin from its parent's edges. */
    public void setForceEnableMargin(boolean forceEnableMargin) {
        this.forceEnableMargin = forceEnableMargin;
        requestLayout();
    }

    /**
     * Anchors the bubble on a view. {@code side} says where the bubble goes: 1 above the view, 2
     * below it, 3 on its right, 4 on its left; any other value puts it below without an arrow.
     */
    public void setAnchor(@Nullable View anchor, int side) {
        this.anchor = anchor;
        this.side = side;
        updatePadding();
    }

    private void updatePadding() {
        // The content stays clear of shadow, border and corner curve: a 16 px corner, 2 px border
        // and no shadow give ceil(2 + 4.8) = 7 px.
        int pad = (int) Math.ceil(shadowRadius + borderPaint.getStrokeWidth() + cornerArcSize * 0.3f);
        int arrow = anchor == null ? 0 : arrowSize;
        // Arrow room goes on the side facing the anchor: a bubble above its anchor gets extra
        // bottom padding.
        setPadding(pad + (side == SIDE_RIGHT ? arrow : 0), pad + (side == SIDE_BELOW ? arrow : 0),
                pad + (side == SIDE_LEFT ? arrow : 0), pad + (side == SIDE_ABOVE ? arrow : 0));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // Without an anchor the bubble is centred in its parent.
        float x = (parent.getWidth() - w) / 2f;
        float y = (parent.getHeight() - h) / 2f;
        float anchorX = 0;
        float anchorY = 0;
        if (anchor != null) {
            int[] anchorPos = new int[2];
            int[] parentPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            parent.getLocationOnScreen(parentPos);
            // Screen positions are subtracted so the anchor's centre is in the parent's
            // coordinates, even when the anchor sits in another view tree branch.
            anchorX = anchorPos[0] - parentPos[0] + anchor.getWidth() / 2f;
            anchorY = anchorPos[1] - parentPos[1] + anchor.getHeight() / 2f;
            float halfW = anchor.getWidth() / 2f;
            float halfH = anchor.getHeight() / 2f;
            x = side == SIDE_RIGHT ? anchorX + halfW : side == SIDE_LEFT ? anchorX - halfW - w : anchorX - w / 2f;
            // Any side outside 1 to 4 falls through to below the anchor, horizontally centred on
            // it.
            y = side == SIDE_ABOVE ? anchorY - halfH - h : side == SIDE_RIGHT || side == SIDE_LEFT
                    ? anchorY - h / 2f : anchorY + halfH;
        }
        int m = forceEnableMargin ? margin : 0;
        // Kept inside the parent minus the margin; a bubble wider than the parent pins to the left
        // margin, since max wins.
        x = Math.max(m, Math.min(x, parent.getWidth() - w - m));
        y = Math.max(m, Math.min(y, parent.getHeight() - h - m));
        // Translation moves the laid-out view to x, y without changing its layout bounds.
        setTranslationX(x - left);
        setTranslationY(y - top);
        // The anchor's centre relative to the bubble, along the edge that carries the arrow.
        arrowCenter = side == SIDE_RIGHT || side == SIDE_LEFT ? anchorY - y : anchorX - x;
        buildBubble(w, h);
    }

    private void buildBubble(int w, int h) {
        // Half the stroke, so the border drawn on the path edge stays inside the view.
        float inset = shadowRadius + borderPaint.getStrokeWidth() / 2;
        boolean arrow = anchor != null && side >= SIDE_ABOVE && side <= SIDE_LEFT;
        float a = arrow ? arrowSize : 0;
        RectF box = new RectF(inset + (side == SIDE_RIGHT ? a : 0), inset + (side == SIDE_BELOW ? a : 0),
                w - inset - (side == SIDE_LEFT ? a : 0), h - inset - (side == SIDE_ABOVE ? a : 0));
        bubble.reset();
        bubble.addRoundRect(box, cornerArcSize, cornerArcSize, Path.Direction.CW);
        if (!arrow) {
            return;
        }
        boolean horizontal = side == SIDE_RIGHT || side == SIDE_LEFT;
        float lo = (horizontal ? box.top : box.left) + cornerArcSize + a;
        float hi = (horizontal ? box.bottom : box.right) - cornerArcSize - a;
        // The arrow stays off the rounded corners. When the edge is too short for that, it sits in
        // the middle.
        float c = lo > hi ? (lo + hi) / 2 : Math.max(lo, Math.min(arrowCenter, hi));
        Path tri = new Path();
        if (side == SIDE_ABOVE) {
            tri.moveTo(c - a, box.bottom);
            tri.lineTo(c, box.bottom + a);
            tri.lineTo(c + a, box.bottom);
        } else if (side == SIDE_BELOW) {
            tri.moveTo(c - a, box.top);
            tri.lineTo(c, box.top - a);
            tri.lineTo(c + a, box.top);
        } else if (side == SIDE_RIGHT) {
            tri.moveTo(box.left, c - a);
            tri.lineTo(box.left - a, c);
            tri.lineTo(box.left, c + a);
        } else {
            tri.moveTo(box.right, c - a);
            tri.lineTo(box.right + a, c);
            tri.lineTo(box.right, c + a);
        }
        tri.close();
        // Union makes one outline, so the border runs around the arrow without a line across its
        // base.
        bubble.op(tri, Path.Op.UNION);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        canvas.drawPath(bubble, fillPaint);
        canvas.drawPath(bubble, borderPaint);
        super.onDraw(canvas);
    }
}
