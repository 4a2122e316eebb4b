/*
 * Adapts a list of Sticker objects to square image cells in a RecyclerView grid. submitList()
 * replaces the list, registers each sticker's file id with StickerUtils and redraws everything.
 * notifyStickerChanged() redraws the cells of one key, for example after its picture is
 * downloaded. Each cell forwards taps, long presses and raw touches to one optional listener,
 * which finds the sticker through the cell's tag.
 */
package com.belrozo.videobox.view.mm.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * The cells of the private sticker grid. Item ids are the sticker keys' hash codes, and each cell
 * carries its Sticker as its tag.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of a tap, a long press and every touch on a cell. */
    public interface OnStickerListener {
        void onItemClick(View view);

        void onItemPress(View view);

        void onItemTouch(View view, MotionEvent event);
    }

    @NonNull
    private final Context context;
    @NonNull
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * May be null or replaced at any time. Each callback reads it when the event fires.
     */
    private OnStickerListener listener;

    public StickerAdapter(@NonNull Context context) {
        this.context = context;
        // Item ids come from the keys' hash codes, so keys must have distinct hash codes for ids
        // to stay stable.
        setHasStableIds(true);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(@NonNull List<Sticker> list) {
        stickers.clear();
        stickers.addAll(list);
        for (Sticker sticker : list) {
            StickerUtils.register(sticker);
        }
        notifyDataSetChanged();
    }

    /** Redraws the cell of the sticker with this key. */
    public void notifyStickerChanged(@NonNull String key) {
        // Scans every position, so duplicate keys are all redrawn. A key not in the list changes
        // nothing.
        for (int i = 0; i < stickers.size(); i++) {
            if (key.equals(stickers.get(i).getId())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return stickers.get(position).getId().hashCode();
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // Each cell is a 56 dp square.
        int size = ZmUIUtils.dip2px(context, 56);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setBackgroundResource(R.drawable.zm_mm_private_sticker_bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemPress(v);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    listener.onItemTouch(v, event);
                }
                // Returning false leaves the event to the view, so click and long press still fire
                // after the listener sees the touch.
                return false;
            }
        });
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Sticker sticker = stickers.get(position);
        ImageView view = (ImageView) holder.itemView;
        // Listeners get the bound Sticker back from the view passed to them.
        view.setTag(sticker);
        view.setContentDescription(sticker.getId());
        // Clears the old picture so a recycled cell does not show the previous sticker while the
        // new one loads.
        view.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(view, sticker.getPath());
    }
}
