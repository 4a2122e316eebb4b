package us.zoom.internal.jni.helper;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for the SDK's native settings: the virtual background image is a plain field, none by
 * default.
 */
public class ZoomMeetingSDKSettingHelper {
    private static final ZoomMeetingSDKSettingHelper INSTANCE = new ZoomMeetingSDKSettingHelper();

    @Nullable
    public Bitmap backgroundBitmap;

    @NonNull
    public static ZoomMeetingSDKSettingHelper getInstance() {
        return INSTANCE;
    }

    @Nullable
    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }
}
