/*
 * Immutable pair of a long window handle and an int run type, copied from the constructor and
 * returned unchanged. The handle is kept as a raw long with no validation.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;

public final class MyVideoDeviceRunResult {
    private final long hWnd;

    private final int runType;

    public MyVideoDeviceRunResult(long hWnd, int runType) {
        this.hWnd = hWnd;
        this.runType = runType;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmMyVideoDeviceRunResult{" +
                "hWnd=" + hWnd +
                ", eRunType=" + runType +
                '}';
    }

    public final long getHWnd() {
        return hWnd;
    }

    public final int getRunType() {
        return runType;
    }
}
