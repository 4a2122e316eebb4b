package us.zoom.internal;

import androidx.annotation.NonNull;

import com.belrozo.videobox.sdk.MeetingLifecycleHandler;
import com.belrozo.videobox.sdk.NoOpLifecycleHandler;

/**
 * Stand-in for the SDK's native meeting-UI controller: the lifecycle handler it hands out is a plain
 * field, the inert one until a run or test sets another.
 */
public final class SDKMeetingUIController {
    @NonNull
    public static MeetingLifecycleHandler lifecycleHandler = new NoOpLifecycleHandler();

    private SDKMeetingUIController() {
    }

    @NonNull
    public static MeetingLifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }
}
