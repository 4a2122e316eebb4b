/*
 * Displays a fixed meeting-ended row whose layout is inflated in both constructors. No message
 * data is ever bound: both setMessageItem overloads ignore their arguments. getMessageItem and
 * getMessageLocationOnScreen return null, so callers must handle null for this row.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.videomeetings.R;

public class MessageMeetEndView extends AbsMessageView {
    public MessageMeetEndView(Context context) {
        super(context);
        init();
    }

    public MessageMeetEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflateLayout();
    }

    private void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_message_meeting_end, this);
    }

    @Override
    public void setMessageItem(MMMessageItem messageItem) {

    }

    @Override
    public final void setMessageItem(MMMessageItem messageItem, boolean hideScreenName) {

    }

    @Nullable
    @Override
    public MMMessageItem getMessageItem() {
        return null;
    }

    @Nullable
    @Override
    public Rect getMessageLocationOnScreen() {
        return null;
    }
}
