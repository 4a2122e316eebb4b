/*
 * Spaces the cells of a RecyclerView grid. getItemOffsets reserves the gaps around each child, and
 * onDraw paints those reserved strips in the paint's colour. The Builder collects dp sizes and a
 * colour resource. The constructor turns these into pixels and a colour once, so the decoration
 * never reads the builder again.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * Spaces the cells of a grid list: a gap between columns and one below each row (the last row's
 * only when asked), painted in a colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    @NonNull
    private final Paint paint = new Paint();

    private GridItemDecoration(@NonNull Builder builder) {
        // Converted with the builder's context at build time. A later change of screen density is
        // not followed.
        horizontalSpan = ZmUIUtils.dip2px(builder.context, builder.horizontalSpan);
        verticalSpan = ZmUIUtils.dip2px(builder.context, builder.verticalSpan);
        showLastLine = builder.showLastLine;
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorResource));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // A view being removed or not yet bound has no adapter position; its offsets are left
        // untouched.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A layout manager that is not a grid counts as one column. Then left and right both come
        // out as 0, so only the bottom gap remains.
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Assumes every item takes exactly one span; items spanning several columns would put
        // later columns out of step.
        int column = position % spanCount;
        // The gaps are shared out so that every column keeps the same width.
        outRect.left = column * horizontalSpan / spanCount;
        outRect.right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        int itemCount = state.getItemCount();
        // The last row starts at the highest multiple of spanCount below itemCount. With 7 items
        // in 3 columns that is position 6 only; with 6 items it is 3, 4 and 5.
        boolean lastRow = position >= itemCount - 1 - (itemCount - 1) % spanCount;
        outRect.bottom = lastRow && !showLastLine ? 0 : verticalSpan;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The default colour is transparent, whose alpha is 0, so nothing is drawn unless a colour
        // was set.
        if (layoutManager == null || paint.getAlpha() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight() + layoutManager.getRightDecorationWidth(child);
            int bottom = child.getBottom() + layoutManager.getBottomDecorationHeight(child);
            // First the strip to the child's right, down through its bottom gap; then the strip
            // below it, from its left decoration edge, so the corner is not painted twice.
            c.drawRect(child.getRight(), child.getTop(), right, bottom, paint);
            c.drawRect(child.getLeft() - layoutManager.getLeftDecorationWidth(child), child.getBottom(),
                    child.getRight(), bottom, paint);
        }
    }

    /** Gathers the colour and the gaps (in dp). */
    public static class Builder {
        @NonNull
        private final Context context;
        @ColorRes
        private int colorResource = android.R.color.transparent;
        private float horizontalSpan;
        private float verticalSpan;
        /**
         * By default the last row keeps its bottom gap too.
         */
        private boolean showLastLine = true;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setColorResource(@ColorRes int colorResource) {
            this.colorResource = colorResource;
            return this;
        }

        @NonNull
        public Builder setHorizontalSpan(float horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
            return this;
        }

        @NonNull
        public Builder setVerticalSpan(float verticalSpan) {
            this.verticalSpan = verticalSpan;
            return this;
        }

        /** Whether the last row gets its gap below too. */
        @NonNull
        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        @NonNull
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
