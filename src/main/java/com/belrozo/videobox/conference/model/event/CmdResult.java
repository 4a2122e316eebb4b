/*
 * Immutable pair of an int command value and a long result, stored by the constructor and returned
 * as given. Because the result is a long, it can carry values outside int range.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class CmdResult {
    private final int cmd;

    private final long result;

    public CmdResult(int cmd, long result) {
        this.cmd = cmd;
        this.result = result;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmCmdResult{" +
                "mCmd=" + cmd +
                ", mResult=" + result +
                '}';
    }

    public final int getCmd() {
        return cmd;
    }

    public final long getResult() {
        return result;
    }
}
