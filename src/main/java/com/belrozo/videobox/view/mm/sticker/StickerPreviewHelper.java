/*
 * Shows a pressed sticker enlarged in a popup above its cell. show() copies the cell's current
 * drawable into the popup and either opens it or moves it to the new anchor. dismiss() closes it
 * and forgets the id, so getPreviewStickerId() tells callers which sticker is on show, if any.
 */
package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * A popup above a sticker cell that shows the sticker enlarged while it is pressed.
 */
public class StickerPreviewHelper {
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final PopupWindow popup;
    /**
     * Key of the sticker on show. It is null before the first show and after dismiss().
     */
    @Nullable
    private String previewStickerId;

    public StickerPreviewHelper(@NonNull Context context) {
        imageView = new ImageView(context);
        // The popup is a fixed 120 dp square, whatever the cell size.
        int size = ZmUIUtils.dip2px(context, 120);
        popup = new PopupWindow(imageView, size, size);
    }

    /** Shows the picture of the anchor cell enlarged above it, or refreshes the open preview. */
    public void show(@NonNull View anchor, @Nullable String id) {
        previewStickerId = id;
        // Reuses the drawable already loaded in the cell, so nothing is fetched. An anchor that is
        // not an ImageView leaves the preview empty.
        imageView.setImageDrawable(anchor instanceof ImageView ? ((ImageView) anchor).getDrawable() : null);
        if (popup.isShowing()) {
            // The y offset is -(anchor height + popup height). A drop-down starts at the anchor's
            // bottom, so for an anchor of 168 px and a popup of 360 px the offset is -528, which
            // puts the popup's bottom at the anchor's top.
            popup.update(anchor, 0, -anchor.getHeight() - popup.getHeight(), popup.getWidth(), popup.getHeight());
        } else {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - popup.getHeight());
        }
    }

    public void dismiss() {
        popup.dismiss();
        // Clearing the id after closing makes getPreviewStickerId() return null.
        previewStickerId = null;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    @Nullable
    public String getPreviewStickerId() {
        return previewStickerId;
    }
}
