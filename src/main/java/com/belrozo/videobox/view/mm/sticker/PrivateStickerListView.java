/*
 * Shows stickers in a five-column grid and turns item callbacks from StickerAdapter into sticker
 * clicks and a press-and-hold preview. init builds the preview helper and the adapter, registers
 * this view as the adapter's listener and sets the grid spacing, and submitStickers feeds the
 * adapter a copied list. onItemPress opens the preview in portrait mode, onItemTouch closes it
 * when the finger lifts or leaves the pressed cell, and onInterceptTouchEvent passes touches
 * through while the preview shows. onStickerDownloaded refreshes the downloaded cell and, if that
 * sticker is the one being previewed, shows the preview over it again.
 */
package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.GridItemDecoration;
import us.zoom.videomeetings.R;

/**
 * 私人贴图列表控件
 */
public class PrivateStickerListView extends RecyclerView implements StickerAdapter.OnStickerListener {

    private static final String LOG_TAG = "PrivateStickerListView";

    /**
     * Column count for the GridLayoutManager; it is read once, in init.
     */
    private int spanCount = 5;

    @Nullable
    private StickerAdapter adapter;

    // 点击监听
    @Nullable
    private OnStickerClickListener clickListener;

    @Nullable
    private StickerPreviewHelper stickerPreviewHelper;

    public PrivateStickerListView(@NonNull Context context) {
        super(context);
        init();
    }

    public PrivateStickerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrivateStickerListView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // All three constructors end here, so the helper and the adapter are set once construction
        // finishes, and nothing shown clears them.
        stickerPreviewHelper = new StickerPreviewHelper(getContext());
        adapter = new StickerAdapter(getContext());
        // Registering this view as the listener routes onItemClick, onItemPress and onItemTouch
        // back into this class.
        adapter.setOnStickerListener(this);
        setAdapter(adapter);
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        addItemDecoration(new GridItemDecoration.Builder(getContext())
                .setColorResource(R.color.zm_transparent)
                .setHorizontalSpan(25.0f)
                .setVerticalSpan(16.0f)
                .setShowLastLine(false)
                .build());
    }

    /**
     * 提交数据进行展示
     *
     * @param list 列表数据
     */
    public final void submitStickers(List<Sticker> list) {
        if (adapter != null) {
            // 复制一个集合再提交
            List<Sticker> cloneList = new ArrayList<>();
            // The adapter gets its own list, so later changes to the caller's list don't alter
            // what it holds; a null argument throws from addAll.
            cloneList.addAll(list);
            adapter.submitList(cloneList);
        }
    }

    /**
     * 贴图下载完成的回调
     *
     * @param resId    下载完成贴图的id
     * @param errorNum 下载过程的错误码
     */
    public final void onStickerDownloaded(String resId, int errorNum) {
        // A non-zero error code is ignored: there is no refresh and no log.
        if (errorNum == 0) {
            ZMLog.i(LOG_TAG, "onStickerDownloaded id: %s", resId);
            //下载完成刷新adapter列表对应位置的界面
            String key = StickerUtils.getStickerKey(resId);
            if (ZmStringUtils.isEmptyOrNull(key)) {
                key = StickerUtils.getFallbackStickerKey(resId);
            }
            if (ZmStringUtils.isEmptyOrNull(key)) {
                return;
            }

            refreshSticker(key);
            if (stickerPreviewHelper != null && stickerPreviewHelper.isShowing()
                    && ZmStringUtils.isSameString(key, stickerPreviewHelper.getPreviewStickerId())) {
                // 更新预览页面
                RecyclerView.ViewHolder holder = findViewHolderForItemId(key.hashCode());
                // The holder is looked up with the key's hash code as item id, so the preview is
                // shown again only when that cell currently has a holder; otherwise only the
                // adapter refresh happens.
                if (holder != null) {
                    stickerPreviewHelper.show(holder.itemView, key);
                }
            }
        }
    }

    private void refreshSticker(@NonNull String key) {
        if (adapter != null) {
            adapter.notifyStickerChanged(key);
        }
    }

    @Override
    public final void onItemClick(View view) {
        if (clickListener == null) {
            return;
        }
        // Only views tagged with a Sticker are handled.
        Object tag = view.getTag();
        if (!(tag instanceof Sticker)) {
            return;
        }

        Sticker sticker = (Sticker) tag;
        clickListener.onStickerClick(sticker);
    }

    @Override
    public final void onItemPress(View view) {
        Context context = getContext();
        // 只在竖屏时显示预览
        if (context == null || !ZmUIUtils.isPortraitMode(context)) {
            return;
        }

        // Views without a Sticker tag are ignored here too.
        Object tag = view.getTag();
        if (!(tag instanceof Sticker)) {
            return;
        }

        Sticker sticker = (Sticker) tag;
        if (stickerPreviewHelper != null) {
            stickerPreviewHelper.show(view, sticker.getId());
            // The pressed background marks the previewed cell; onItemTouch restores the normal
            // background when it closes the preview.
            view.setBackgroundResource(R.drawable.zm_mm_private_sticker_press_bg);
        }
    }

    @Override
    public final void onItemTouch(View view, MotionEvent event) {
        Object tag = view.getTag();
        if (!(tag instanceof Sticker)) {
            return;
        }

        Sticker sticker = (Sticker) tag;
        // Touches on any cell other than the one being previewed are ignored, as is a sticker with
        // no id.
        if (sticker.getId() == null
                || stickerPreviewHelper == null
                || !sticker.getId().equals(stickerPreviewHelper.getPreviewStickerId())) {
            return;
        }

        // Lifting the finger ends the preview and resets the cell background.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stickerPreviewHelper.dismiss();
            view.setBackgroundResource(R.drawable.zm_mm_private_sticker_bg);
            return;
        }

        // For moves and other actions, the raw touch point is checked against the cell's global
        // visible rectangle: a cell at (100,200)-(180,280) closes the preview at the point
        // (190,250) but stays open at (150,250).
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            stickerPreviewHelper.dismiss();
            view.setBackgroundResource(R.drawable.zm_mm_private_sticker_bg);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // 预览显示时不拦截触摸事件
        if (stickerPreviewHelper != null && stickerPreviewHelper.isShowing()) {
            // Not intercepting keeps the grid from taking the gesture as a scroll, so the pressed
            // cell keeps getting the move and up events that onItemTouch uses to close the
            // preview.
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    public interface OnStickerClickListener {
        // 贴图点击的回调
        void onStickerClick(Sticker sticker);
    }

    // 设置贴图点击的监听
    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.clickListener = listener;
    }
}
