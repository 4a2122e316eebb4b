/*
 * Queues UserEvent records per event type 0, 1 and 2, and each tick decides per type whether to
 * pass the queue to the listener and clear it. The constructor sets each type's rate divisor and
 * size cap. start creates the three lists and keeps the listener. addUserEvent appends while
 * started. flushEventType compares growth since the previous tick against the thresholds.
 * stopTimer drops the lists, the sizes and the listener.
 */
package com.belrozo.videobox.conference.context.cachepolicy;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

public final class UserEventCachePolicy extends TimedCachePolicy {
    private static final String TAG = "ZmUserEventCachePolicy";
    @Nullable
    private UserEventListener listener;
    /**
     * The size of each type's list after the previous tick. It is 0 after a flush.
     */
    @NonNull
    private SparseIntArray lastSizes = new SparseIntArray();
    @NonNull
    private SparseArray<List<UserEvent>> pendingEvents = new SparseArray<>();

    /**
     * Divisors per type. At 300 ms, types 0 and 1 (10) allow growth below 15 and go bulk above 30.
     * Type 2 (5) allows growth below 30 and goes bulk above 60.
     */
    @NonNull
    private SparseIntArray cmdRateLimits = new SparseIntArray();
    /**
     * Size at which a list flushes as bulk regardless of growth: 1000 for types 0 and 1, 1500 for
     * type 2.
     */
    @NonNull
    private SparseIntArray maxSizes = new SparseIntArray();

    public interface UserEventListener {
        /**
         * bulk marks a list that hit the cap or passed the bulk size while growing slowly. The
         * list is cleared as soon as this returns.
         */
        void onFlush(boolean bulk, int eventType, @NonNull List<UserEvent> events);
    }

    public UserEventCachePolicy() {
        this.cmdRateLimits.put(0, 10);
        this.cmdRateLimits.put(2, 5);
        this.cmdRateLimits.put(1, 10);
        this.maxSizes.put(0, 1000);
        this.maxSizes.put(2, 1500);
        this.maxSizes.put(1, 1000);
    }

    public final void start(@NonNull UserEventListener userEventListener) {
        ZMLog.d(TAG, "start mStarted =%b", Boolean.valueOf(this.started));
        // Lists are only created here, and only for types 0 to 2. A repeated start keeps the first
        // listener.
        if (!this.started) {
            super.startTimer();
            this.pendingEvents.put(0, new ArrayList());
            this.pendingEvents.put(2, new ArrayList());
            this.pendingEvents.put(1, new ArrayList());
            this.listener = userEventListener;
        }
    }

    @Override
    public final void stopTimer() {
        ZMLog.d(TAG, "end mStarted =%b", Boolean.valueOf(this.started));
        if (this.started) {
            super.stopTimer();
            this.lastSizes.clear();
            this.pendingEvents.clear();
            this.listener = null;
        }
    }

    @Override
    protected final void onTimerTick() {
        flushEventType(0);
        flushEventType(1);
        flushEventType(2);
    }

    /**
     * Returns false when stopped. A type with no list throws, except in SDK mode without full
     * logging, where it returns false.
     */
    public final boolean addUserEvent(int eventType, long userId, long uuid, int flag) {
        if (!this.started) {
            return false;
        }
        List<UserEvent> list = this.pendingEvents.get(eventType);
        if (list != null) {
            list.add(new UserEvent(userId, uuid, flag));
            return true;
        } else if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
            throw new NullPointerException("onReceiveUserEvent");
        } else {
            return false;
        }
    }

    private void flushEventType(int eventType) {
        int size;
        List<UserEvent> list = this.pendingEvents.get(eventType);
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        if (size != 0) {
            boolean canFlush = size - this.lastSizes.get(eventType, 0) < ((int) (this.intervalMs / (this.cmdRateLimits.get(eventType) * 2)));
            // Example for type 2 at 300 ms: a list at 40 that was 20 last tick grows by 20, which
            // is below 30. 40 is not above 60, so it is passed on as not bulk.
            if ((canFlush && size > this.intervalMs / this.cmdRateLimits.get(eventType)) || size >= this.maxSizes.get(eventType, 0)) {
                UserEventListener userEventListener = this.listener;
                if (userEventListener != null) {
                    userEventListener.onFlush(true, eventType, list);
                }
                list.clear();
            } else if (canFlush) {
                UserEventListener userEventListener = this.listener;
                if (userEventListener != null) {
                    userEventListener.onFlush(false, eventType, list);
                }
                list.clear();
            }
            // Stores 0 after a flush, or the held-back size so the next growth check counts only
            // new events.
            this.lastSizes.put(eventType, list.size());
        }
    }
}
