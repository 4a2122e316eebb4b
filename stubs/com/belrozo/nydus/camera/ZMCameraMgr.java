package com.belrozo.nydus.camera;

import android.graphics.Point;

import androidx.annotation.NonNull;

/**
 * Stand-in for the native meeting engine's camera manager: the camera's base frame size is a plain
 * field (0 x 0 while no camera is known); getBasePoint gives a copy of it.
 */
public final class ZMCameraMgr {
    @NonNull
    public static final Point basePoint = new Point();

    private ZMCameraMgr() {
    }

    @NonNull
    public static Point getBasePoint(int maxSquare, int orientation) {
        return new Point(basePoint);
    }
}
