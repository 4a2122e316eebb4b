/*
 * Abstract base for chat message rows. Subclasses bind items through setMessageItem and report
 * their rectangle on screen. This class only stores one optional listener per kind of tap and
 * exposes getters, so subclasses and the list can read them. Nothing here fires the listeners, and
 * any of them may be null, so callers must check before invoking.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Base of the chat message rows: binds a message item and hands the row's taps to the listeners
 * the message list sets.
 */
public abstract class AbsMessageView extends LinearLayout {

    /**
     * The boolean result tells the caller whether the request was handled.
     */
    public interface ContextMenuListener {
        boolean onShowContextMenu(View view, MMMessageItem item);
    }

    public interface MessageClickListener {
        void onClickMeetingCard(MMMessageItem item);
    }

    public interface AvatarClickListener {
        void onClickAvatar(MMMessageItem item);
    }

    /**
     * Unlike the plain avatar click, this returns a boolean, so the handler can report whether it
     * acted.
     */
    public interface AvatarLongClickListener {
        boolean onLongClickAvatar(MMMessageItem item);
    }

    public interface StarClickListener {
        void onClickStar(MMMessageItem item);
    }

    /**
     * Takes no message item, so the handler must know the message by other means.
     */
    public interface MoreOptionsListener {
        void onClickMoreOptions();
    }

    /**
     * Receives the tapped chip view and the emoji key, which is what ReactionLabelsView passes.
     */
    public interface ReactionLabelClickListener {
        void onClickReactionLabel(View view, MMMessageItem item, String emoji);
    }

    /**
     * Every listener field starts null and changes only through its setter; the base class never
     * reads them itself.
     */
    @Nullable
    private ContextMenuListener contextMenuListener;
    @Nullable
    private MessageClickListener messageClickListener;
    @Nullable
    private AvatarClickListener avatarClickListener;
    @Nullable
    private AvatarLongClickListener avatarLongClickListener;
    @Nullable
    private StarClickListener starClickListener;
    @Nullable
    private MoreOptionsListener moreOptionsListener;
    @Nullable
    private ReactionLabelClickListener reactionLabelClickListener;

    public AbsMessageView(Context context) {
        super(context);
    }

    public AbsMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overload without the flag; the subclass decides whether the screen name shows.
     */
    public abstract void setMessageItem(MMMessageItem messageItem);

    /**
     * The flag asks the row to leave out the sender's screen name.
     */
    public abstract void setMessageItem(MMMessageItem messageItem, boolean hideScreenName);

    /**
     * Nullable, so callers must handle a row with no bound item.
     */
    @Nullable
    public abstract MMMessageItem getMessageItem();

    /** The row's rectangle on screen, for placing a context menu or reaction popup. */
    @Nullable
    public abstract Rect getMessageLocationOnScreen();

    @Nullable
    public ContextMenuListener getOnShowContextMenuListener() {
        return contextMenuListener;
    }

    /**
     * Replaces any earlier listener, since the row holds only one of each kind; null clears it.
     */
    public void setOnShowContextMenuListener(@Nullable ContextMenuListener listener) {
        contextMenuListener = listener;
    }

    @Nullable
    public MessageClickListener getOnClickMessageListener() {
        return messageClickListener;
    }

    public void setOnClickMessageListener(@Nullable MessageClickListener listener) {
        messageClickListener = listener;
    }

    @Nullable
    public AvatarClickListener getOnClickAvatarListener() {
        return avatarClickListener;
    }

    public void setOnClickAvatarListener(@Nullable AvatarClickListener listener) {
        avatarClickListener = listener;
    }

    @Nullable
    public AvatarLongClickListener getOnLongClickAvatarListener() {
        return avatarLongClickListener;
    }

    public void setOnLongClickAvatarListener(@Nullable AvatarLongClickListener listener) {
        avatarLongClickListener = listener;
    }

    @Nullable
    public StarClickListener getOnClickStarListener() {
        return starClickListener;
    }

    public void setOnClickStarListener(@Nullable StarClickListener listener) {
        starClickListener = listener;
    }

    @Nullable
    public MoreOptionsListener getOnClickMoreOptionsListener() {
        return moreOptionsListener;
    }

    public void setOnClickMoreOptionsListener(@Nullable MoreOptionsListener listener) {
        moreOptionsListener = listener;
    }

    @Nullable
    public ReactionLabelClickListener getOnClickReactionLabelListener() {
        return reactionLabelClickListener;
    }

    public void setOnClickReactionLabelListener(@Nullable ReactionLabelClickListener listener) {
        reactionLabelClickListener = listener;
    }
}
