/*
 * Adapter for a grid of common emoji, where each item is a CommonEmoji. An item counts as empty
 * when it is null or its output text is null or blank. Empty items get view type 4, show blank
 * text and ignore clicks and long clicks. Other items get type 2 and show the emoji, with an
 * accessibility label built from its short name. Click and long click go to the base adapter's
 * mListener. Touches go to onItemViewTouchListener for every item, empty ones included.
 */
package com.belrozo.videobox.view.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.emoji.CommonEmojiHelper;
import com.belrozo.videobox.view.EmojiTextView;

import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

/**
 * common emoji panel adapter.
 */
public final class EmojiPanelAdapter extends BaseRecyclerViewAdapter {
  /**
   * Optional. It gets the item's emoji text view with each touch. When it is null, touches are not
   * consumed.
   */
  OnItemViewTouchListener onItemViewTouchListener;

  public EmojiPanelAdapter(Context context) {
    super(context);
  }

  /**
   * Shared by getItemViewType and both click handlers, so the rendering and click rules always
   * agree on which items are empty.
   */
  final boolean isEmptyItem(int position) {
    CommonEmoji item = (CommonEmoji) getItem(position);
    return item == null || item.getOutput() == null || item.getOutput().length() <= 0;
  }

  @Override
  public final int getItemViewType(int position) {
    // For example, an item whose output is "" returns 4, and one whose output is "😀" returns 2.
    return isEmptyItem(position) ? 4 : 2;
  }

  @NonNull
  private BaseViewHolder createItemViewHolder() {
    View itemView = View.inflate(mContext, R.layout.zm_mm_emoji_common_panel_item, null);
    return new BaseViewHolder(itemView);
  }

  private void bindItemView(@NonNull final BaseViewHolder holder, int position) {
    CommonEmoji emoji = (CommonEmoji) getItem(position);
    if (emoji == null) {
      return;
    }
    // Both view types use the same layout, so this lookup holds for every holder.
    final EmojiTextView emojiTextView = holder.itemView.findViewById(R.id.emojiTextView);
    if (holder.getItemViewType() == 2) {
      emojiTextView.setText(emoji.getOutput());
      emojiTextView.setContentDescription(mContext.getString(R.string.zm_accessibility_add_sample_reaction_88133,
          CommonEmojiHelper.getInstance().getParseHandler()
              .formatShortName(ZmStringUtils.safeString(emoji.getShortName()))));
    } else {
      emojiTextView.setText("");
    }
    // The view handed to listeners carries the bound emoji as its tag, on empty items too.
    emojiTextView.setTag(emoji);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // The position is read when the click happens rather than captured at bind time, so it
        // follows the item if the list shifts after binding.
        final int adapterPosition = holder.getAdapterPosition();
        if (isEmptyItem(adapterPosition)) {
          return;
        }
        if (mListener != null) {
          mListener.onItemClick(holder.itemView.findViewById(R.id.emojiTextView), adapterPosition);
        }
      }
    });
    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View v) {
        final int adapterPosition = holder.getAdapterPosition();
        if (isEmptyItem(adapterPosition)) {
          // Returning false leaves the long press unconsumed for empty items and when no listener
          // is set.
          return false;
        }
        if (mListener != null) {
          return mListener.onItemLongClick(holder.itemView.findViewById(R.id.emojiTextView), adapterPosition);
        }
        return false;
      }
    });
    holder.itemView.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public final boolean onTouch(@NonNull View v, MotionEvent event) {
        if (onItemViewTouchListener != null) {
          // A true result from the listener consumes the touch, and then click and long click on
          // the item may not fire.
          return onItemViewTouchListener.onTouch(v.findViewById(R.id.emojiTextView), event);
        }
        return false;
      }
    });
  }

  public final void setOnItemViewTouchListener(OnItemViewTouchListener onItemViewTouchListener) {
    this.onItemViewTouchListener = onItemViewTouchListener;
  }

  public interface OnItemViewTouchListener {
    boolean onTouch(View view, MotionEvent event);
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The view type is not used here; bindItemView decides what the shared layout shows.
    return createItemViewHolder();
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindItemView((BaseViewHolder) holder, position);
  }

}
