package com.belrozo.nydus.camera;

/**
 * Stand-in for the native meeting engine's camera-capture source that an SDK user can hand to the
 * meeting; the callers only pass it on.
 */
public class AbsCameraCapture {
}
