/*
 * Collects user ids for nine command ids and uses the timer tick to decide, per command, when to
 * pass each list to the listener. start builds an empty list for every id in CMD_IDS and keeps the
 * listener. addUserCmd appends to the matching list while started. Each tick, flushCmd compares
 * the list's size with its size after the previous tick. stopTimer drops the lists, the stored
 * sizes and the listener, so a later start begins empty.
 */
package com.belrozo.videobox.conference.context.cachepolicy;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;

/**
 * Batches the users of each user command per command id and hands them to the listener on the
 * 300 ms tick. The base default constructor sets that interval.
 */
public final class UserCmdCachePolicy extends TimedCachePolicy {
    /**
     * Once a list reaches this many ids it is passed on as bulk, however fast it is still growing.
     */
    private static final int MAX_CACHED_COUNT = 1000;
    private static final String TAG = "ZmUserCmdCachePolicy";
    /**
     * Ticks visit the commands in this order. Each id here also needs an entry in CACHEABLE_CMDS
     * and cmdRateLimits.
     */
    @NonNull
    private static final int[] CMD_IDS = {5, 82, 10, 13, 23, 18, 17, 16, 15};
    @NonNull
    private static final HashSet<Integer> CACHEABLE_CMDS = new HashSet<>();
    /**
     * Divisor for each command's thresholds. With 300 ms and 5, growth must stay below 300/10 = 30
     * for a flush, and a size above 300/5 = 60 makes it bulk.
     */
    @NonNull
    private static SparseIntArray cmdRateLimits = new SparseIntArray();

    @Nullable
    private UserCmdListener listener;
    /**
     * Keyed by command id. Empty after a stop until start fills it again.
     */
    @NonNull
    private SparseArray<List<Long>> pendingUserIds = new SparseArray<>();
    /**
     * The list size left after the previous tick, per command. Growth is measured against it.
     */
    @NonNull
    private SparseIntArray lastSizes = new SparseIntArray();

    public interface UserCmdListener {
        /**
         * The same list object is cleared right after this call returns, so a listener that keeps
         * the ids must copy them.
         */
        void onFlush(boolean bulk, int cmd, @NonNull List<Long> userIds);
    }

    static {
        CACHEABLE_CMDS.add(Integer.valueOf(5));
        CACHEABLE_CMDS.add(Integer.valueOf(82));
        CACHEABLE_CMDS.add(Integer.valueOf(10));
        CACHEABLE_CMDS.add(Integer.valueOf(13));
        CACHEABLE_CMDS.add(Integer.valueOf(23));
        CACHEABLE_CMDS.add(Integer.valueOf(18));
        CACHEABLE_CMDS.add(Integer.valueOf(17));
        CACHEABLE_CMDS.add(Integer.valueOf(16));
        CACHEABLE_CMDS.add(Integer.valueOf(15));
        cmdRateLimits.put(5, 5);
        cmdRateLimits.put(82, 5);
        cmdRateLimits.put(10, 5);
        cmdRateLimits.put(13, 5);
        cmdRateLimits.put(23, 5);
        cmdRateLimits.put(18, 5);
        cmdRateLimits.put(17, 5);
        cmdRateLimits.put(16, 5);
        cmdRateLimits.put(15, 5);
    }

    public final void start(@NonNull UserCmdListener userCmdListener) {
        ZMLog.d(TAG, "start mStarted =%b", Boolean.valueOf(this.started));
        // A repeated start is ignored, so the first listener and any pending ids are kept.
        if (!this.started) {
            super.startTimer();
            for (int cmdId : CMD_IDS) {
                this.pendingUserIds.put(cmdId, new ArrayList());
            }
            this.listener = userCmdListener;
        }
    }

    @Override
    public final void stopTimer() {
        ZMLog.d(TAG, "end mStarted =%b", Boolean.valueOf(this.started));
        if (this.started) {
            super.stopTimer();
            this.lastSizes.clear();
            this.pendingUserIds.clear();
            this.listener = null;
        }
    }

    @Override
    protected final void onTimerTick() {
        for (int cmdId : CMD_IDS) {
            flushCmd(cmdId);
        }
    }

    /**
     * Returns false when stopped or when the command is not cacheable, and true once the id is
     * queued.
     */
    public final boolean addUserCmd(int cmd, long userId) {
        if (!this.started) {
            return false;
        }
        if (CACHEABLE_CMDS.contains(Integer.valueOf(cmd))) {
            List<Long> list = this.pendingUserIds.get(cmd);
            // A cacheable command with no list means start never built it. This throws, except in
            // SDK mode without full logging, where it returns false.
            if (list == null) {
                if (!VideoBoxApplication.isSDKMode() || PTApp.isEnableFullLog) {
                    throw new NullPointerException("onUserStatusChanged");
                }
                return false;
            }
            list.add(Long.valueOf(userId));
            return true;
        }
        return false;
    }

    private void flushCmd(int cmd) {
        int size;
        List<Long> list = this.pendingUserIds.get(cmd);
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
        if (size != 0) {
            // Example at 300 ms with limit 5: a list that grows from 10 to 70 (growth 60, not
            // below 30) is held back. If it is still 70 on the next tick, growth is 0, and 70 > 60
            // makes it a bulk flush.
            boolean canFlush = size - this.lastSizes.get(cmd, 0) < ((int) (this.intervalMs / (cmdRateLimits.get(cmd) * 2)));
            // A slowly growing list at or below the bulk size still goes out in the branch below,
            // marked as not bulk.
            if ((canFlush && size > this.intervalMs / cmdRateLimits.get(cmd)) || size >= MAX_CACHED_COUNT) {
                UserCmdListener userCmdListener = this.listener;
                if (userCmdListener != null) {
                    userCmdListener.onFlush(true, cmd, list);
                }
                list.clear();
            } else if (canFlush) {
                UserCmdListener userCmdListener = this.listener;
                if (userCmdListener != null) {
                    userCmdListener.onFlush(false, cmd, list);
                }
                list.clear();
            }
            // After a flush this stores 0. When the list is held back it stores the current size,
            // so the next tick counts only new arrivals.
            this.lastSizes.put(cmd, list.size());
        }
    }
}
