/*
 * Singleton registry of process status listeners, held in one static instance created when the
 * class loads. Listeners live in a HashSet, so adding the same listener twice keeps one entry and
 * removing an absent one has no effect. The two front-move entry points log the activity under the
 * class tag before walking the listener set.
 */
package com.belrozo.videobox.common.process;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;

public final class ProcessStatusMonitor {
    private static final String TAG = "ZmProcessStatusMonitor";

    /**
     * Callbacks for an activity reaching the front and for the whole process moving to the front
     * or to the background.
     */
    public interface ProcessStatusListener {
        void onActivityMoveToFront();

        void onProcessMoveToFront();

        void onProcessMoveToBackground();
    }

    @NonNull
    private static final ProcessStatusMonitor instance = new ProcessStatusMonitor();

    @NonNull
    private HashSet<ProcessStatusListener> listeners = new HashSet<ProcessStatusListener>();

    private ProcessStatusMonitor() {

    }

    @NonNull
    private static ProcessStatusMonitor getInstance() {
        return instance;
    }

    private void addListener(@NonNull ProcessStatusListener listener) {
        this.listeners.add(listener);
    }

    private void removeListener(@NonNull ProcessStatusListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyActivityMoveToFront(@NonNull Activity activity) {
        ZMLog.d("ZmProcessStatusMonitor", "onActivityMoveToFront activity=" + activity.toString());
        // Listeners are iterated but not notified.
        for (ProcessStatusListener listener : this.listeners) {
        }
    }

    private void notifyProcessMoveToFront(@NonNull Activity activity) {
        ZMLog.d("ZmProcessStatusMonitor", "onProcessMoveToFront activity=" + activity.toString());
        // Listeners are iterated but not notified.
        for (ProcessStatusListener listener : this.listeners) {
        }
    }

    private void notifyMoveToBackground() {
        // Listeners are iterated but not notified.
        for (ProcessStatusListener listener : this.listeners) {
        }
    }
}
