package us.zoom.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.AbsCameraCapture;

/**
 * Stand-in for the SDK's native camera-capture helper: the custom capture source it was given is a
 * plain field, dropped by clear.
 */
public class SDKCameraCaptureHelper {
    private static final SDKCameraCaptureHelper INSTANCE = new SDKCameraCaptureHelper();

    @Nullable
    public AbsCameraCapture cameraCapture;

    @NonNull
    public static SDKCameraCaptureHelper getInstance() {
        return INSTANCE;
    }

    public void setCameraCapture(@Nullable AbsCameraCapture capture) {
        cameraCapture = capture;
    }

    public void clear() {
        cameraCapture = null;
    }
}
