/*
 * Bundles five recording flags into one event object. The fields are private with getters only, so
 * a value is fixed once built. toString prints all five flags for logging.
 */
package com.belrozo.videobox.conference.model.state;

import androidx.annotation.NonNull;

/**
 * 录制状态刷新事件
 **/
public final class RecordingState {
    private boolean isCurUserRecording;
    private boolean isOthersRecording;
    private boolean isInDrivingMode;
    private boolean isCMRInConnecting;
    private boolean isCMRPaused;

    /**
     * All five parameters are booleans, so passing them in the wrong order still compiles. Callers
     * must follow the declared order: current user, others, driving mode, then the two CMR flags.
     */
    public RecordingState(boolean isCurUserRecording,
                          boolean isOthersRecording,
                          boolean isInDrivingMode,
                          boolean isCMRInConnecting,
                          boolean isCMRPaused) {
        this.isCurUserRecording = isCurUserRecording;
        this.isOthersRecording = isOthersRecording;
        this.isInDrivingMode = isInDrivingMode;
        this.isCMRInConnecting = isCMRInConnecting;
        this.isCMRPaused = isCMRPaused;
    }

    public final boolean isCurUserRecording() {
        return isCurUserRecording;
    }

    public final boolean isOthersRecording() {
        return isOthersRecording;
    }

    public final boolean isInDrivingMode() {
        return isInDrivingMode;
    }

    public final boolean isCMRInConnecting() {
        return isCMRInConnecting;
    }

    public final boolean isCMRPaused() {
        return isCMRPaused;
    }

    /**
     * The printed label differs from the class name. Searching logs needs that label.
     */
    @NonNull
    @Override
    public final String toString() {
        return "ZmRefreshRecordEvent{" +
                "isCurUserRecording=" + isCurUserRecording +
                ", isOthersRecording=" + isOthersRecording +
                ", isInDrivingMode=" + isInDrivingMode +
                ", isCMRInConnecting=" + isCMRInConnecting +
                ", isCMRPaused=" + isCMRPaused +
                '}';
    }
}
