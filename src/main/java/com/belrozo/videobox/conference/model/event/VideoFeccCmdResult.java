/*
 * Immutable result of one command, holding an int command, four long values (commander, executive,
 * receiver, camera index) and an int reason, all set in the constructor in that order. Command,
 * executive and reason have public getters. Commander, receiver and camera index are read only by
 * private getters, though toString prints all six.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class VideoFeccCmdResult {
    private final int command;

    private final long riCommander;

    private final long riExecutive;

    private final long riReceiver;

    private final long riCameraIndex;

    private final int riReason;

    /**
     * The four long parameters sit side by side, so swapping two of them still compiles. Match the
     * order commander, executive, receiver, camera index.
     */
    public VideoFeccCmdResult(
            int command,
            long riCommander,
            long riExecutive,
            long riReceiver,
            long riCameraIndex,
            int riReason
    ) {
        this.command = command;
        this.riCommander = riCommander;
        this.riExecutive = riExecutive;
        this.riReceiver = riReceiver;
        this.riCameraIndex = riCameraIndex;
        this.riReason = riReason;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmVideoFECCCmdResult{" +
                "command=" + command +
                ", riCommander=" + riCommander +
                ", riExecutive=" + riExecutive +
                ", riReceiver=" + riReceiver +
                ", riCameraIndex=" + riCameraIndex +
                ", riReason=" + riReason +
                '}';
    }

    public final int getCommand() {
        return command;
    }

    private long getRiCommander() {
        return riCommander;
    }

    public final long getRiExecutive() {
        return riExecutive;
    }

    private long getRiReceiver() {
        return riReceiver;
    }

    private long getRiCameraIndex() {
        return riCameraIndex;
    }

    public final int getRiReason() {
        return riReason;
    }
}
