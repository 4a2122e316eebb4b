package us.zoom.internal;

import androidx.annotation.NonNull;

import com.belrozo.videobox.sdk.MeetingComponentFactory;
import com.belrozo.videobox.sdk.NoOpComponentFactory;

/**
 * Stand-in for the SDK's native component provider: the factory it hands out is a plain field, the
 * inert one until a run or test sets another.
 */
public final class SDKComponentProvider {
    @NonNull
    public static MeetingComponentFactory componentFactory = new NoOpComponentFactory();

    private SDKComponentProvider() {
    }

    @NonNull
    public static MeetingComponentFactory getComponentFactory() {
        return componentFactory;
    }
}
