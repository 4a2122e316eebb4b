/*
 * setLabels rebuilds the row from a message item on every call. Old chips are dropped, and one
 * EmojiTextView is added per reaction entry, in the map's iteration order. A tap on a chip reports
 * the item and that chip's emoji key.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import java.util.Map;

import us.zoom.androidlib.utils.ZmUIUtils;

/**
 * The reaction chips under a message, "emoji count" each; a tap on a chip goes to the listener.
 * Hidden when the message has no reactions.
 */
public class ReactionLabelsView extends LinearLayout {

    public ReactionLabelsView(Context context) {
        super(context);
    }

    public ReactionLabelsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(@NonNull final MMMessageItem item,
            @Nullable final AbsMessageView.ReactionLabelClickListener listener) {
        // Clearing first keeps repeated calls from stacking extra chips for the same message.
        removeAllViews();
        // 4 dp of horizontal padding, converted to pixels for the current screen.
        int padding = ZmUIUtils.dip2px(getContext(), 4);
        for (final Map.Entry<String, Integer> reaction : item.reactions.entrySet()) {
            TextView label = new EmojiTextView(getContext());
            // For example, an entry with count 3 reads as the key, a space, then 3.
            label.setText(reaction.getKey() + " " + reaction.getValue());
            label.setPadding(padding, 0, padding, 0);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the chips are still clickable but report nothing.
                    if (listener != null) {
                        listener.onClickReactionLabel(v, item, reaction.getKey());
                    }
                }
            });
            addView(label);
        }
        setVisibility(item.reactions.isEmpty() ? GONE : VISIBLE);
    }
}
