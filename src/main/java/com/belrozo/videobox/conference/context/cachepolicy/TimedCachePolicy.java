/*
 * Runs a repeating tick on a Handler for subclasses. startTimer posts message 1 at once; each time
 * message 1 is handled while started is true, the handler calls onTimerTick and posts the message
 * again after intervalMs. stopTimer clears the flag and removes every queued message, which ends
 * the loop.
 */
package com.belrozo.videobox.conference.context.cachepolicy;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public abstract class TimedCachePolicy {
    private static final int DEFAULT_INTERVAL = 300;
    private final int policyType = 1;

    @NonNull
    private Handler timerHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (message.what != 1) {
                super.handleMessage(message);
            } else if (TimedCachePolicy.this.started) {
                TimedCachePolicy.this.onTimerTick();
                // The delay is read after onTimerTick returns, so an interval a subclass changes
                // inside the tick applies to the very next delay.
                TimedCachePolicy.this.timerHandler.sendEmptyMessageDelayed(1, TimedCachePolicy.this.intervalMs);
            }
        }
    };

    protected final long baseIntervalMs;
    protected long intervalMs = DEFAULT_INTERVAL;
    protected boolean started = false;

    protected abstract void onTimerTick();

    public TimedCachePolicy() {
        this.baseIntervalMs = DEFAULT_INTERVAL;
    }

    /**
     * The byte value is ignored. This constructor only selects a 1000 ms base and starting
     * interval instead of 300 ms.
     */
    public TimedCachePolicy(byte b) {
        this.intervalMs = 1000;
        this.baseIntervalMs = 1000;
    }

    protected final void startTimer() {
        this.started = true;
        this.timerHandler.removeMessages(1);
        this.timerHandler.sendEmptyMessage(1);
    }

    public void stopTimer() {
        this.started = false;
        this.timerHandler.removeCallbacksAndMessages(null);
    }
}
