/*
 * Queues chat messages in arrival order and, on a tick of 1000 ms or the foreground interval, may
 * pass the whole queue to the listener. While ConfActivity is the front activity the interval
 * switches to CONF_FOREGROUND_INTERVAL, and it goes back to the base once another activity is in
 * front. The interval is only checked on ticks where messages are pending. clearChatMessages
 * empties the queue and resets the growth baseline at any time.
 */
package com.belrozo.videobox.conference.context.cachepolicy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.conference.model.event.ChatMessage;

import java.util.LinkedList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

public final class UserMsgCachePolicy extends TimedCachePolicy {
    /**
     * At or above this size the queue is passed on as bulk, even while it is still growing fast.
     */
    private static final int MAX_MSG_COUNT = 400;
    /**
     * Divides the interval into the bulk size: 1000 / 5 = 200 at the base interval.
     */
    private static final long MIN_COUNT_DELTA = 5;
    private static final String TAG = "ZmUserMsgPolicy";

    @Nullable
    private UserMsgListener listener;
    private LinkedList<ChatMessage> pendingMessages = new LinkedList<>();
    /**
     * Queue size after the previous tick, used to measure growth.
     */
    private long lastSize = 0;

    public interface UserMsgListener {
        /**
         * Receives the live queue, which is cleared right after this returns.
         */
        void onFlush(boolean bulk, @NonNull LinkedList<ChatMessage> messages);
    }

    public UserMsgCachePolicy() {
        // Selects the 1000 ms base and starting interval.
        super((byte) 0);
    }

    public final boolean addChatMessage(boolean flagged, String msgId, long sender, String senderDisplayName, long receiver, String receiverDisplayName, String content, long time) {
        // Messages added while stopped are dropped, and false is returned.
        if (!this.started) {
            return false;
        }
        this.pendingMessages.addLast(new ChatMessage(flagged, msgId, sender, senderDisplayName, receiver, receiverDisplayName, content, time));
        return true;
    }

    public final void clearChatMessages() {
        ZMLog.d(TAG, "clearCachedChatMessages: ", new Object[0]);
        this.pendingMessages.clear();
        this.lastSize = 0;
    }

    public final void start(@NonNull UserMsgListener userMsgListener) {
        ZMLog.d(TAG, "start mStarted =%b", Boolean.valueOf(this.started));
        // A repeated start keeps the first listener.
        if (!this.started) {
            super.startTimer();
            this.listener = userMsgListener;
        }
    }

    @Override
    public final void stopTimer() {
        ZMLog.d(TAG, "end mStarted =%b", Boolean.valueOf(this.started));
        if (this.started) {
            super.stopTimer();
            this.pendingMessages.clear();
            this.listener = null;
        }
    }

    @Override
    protected final void onTimerTick() {
        boolean canFlush;
        int size = this.pendingMessages.size();
        if (size != 0) {
            // Use a different flush interval while the conference screen is in front
            if (ZMActivity.getFrontActivity() instanceof ConfActivity) {
                // Changing to the foreground interval ends this tick without a flush. The queue
                // waits one more tick, which follows after the new interval.
                if (this.intervalMs == this.baseIntervalMs) {
                    this.intervalMs = CommonConstants.CONF_FOREGROUND_INTERVAL;
                    return;
                }
            } else if (this.intervalMs != this.baseIntervalMs) {
                this.intervalMs = this.baseIntervalMs;
            }
            // At 1000 ms a flush needs fewer than 100 new messages since the last tick. Example: a
            // queue that jumps from 0 to 150 is held. If it is still 150 on the next tick, growth
            // is 0, and 150 is not above 200, so it flushes as not bulk.
            if (size - this.lastSize < this.intervalMs / 10) {
                canFlush = true;
            } else {
                canFlush = false;
            }
            if ((canFlush && size > this.intervalMs / MIN_COUNT_DELTA) || size >= MAX_MSG_COUNT) {
                UserMsgListener userMsgListener = this.listener;
                if (userMsgListener != null) {
                    userMsgListener.onFlush(true, this.pendingMessages);
                }
                this.pendingMessages.clear();
            } else if (canFlush) {
                UserMsgListener userMsgListener = this.listener;
                if (userMsgListener != null) {
                    userMsgListener.onFlush(false, this.pendingMessages);
                }
                this.pendingMessages.clear();
            }
            // This is 0 after a flush, or the held size so the next tick counts only new messages.
            this.lastSize = this.pendingMessages.size();
        }
    }
}
