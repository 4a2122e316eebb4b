package us.zoom.internal.jni.helper;

import androidx.annotation.NonNull;

/**
 * Stand-in for the SDK's native meeting state: whether the meeting has started and whether the
 * active-speaker switch is on are plain fields, both off by default.
 */
public class ZoomMeetingSDKMeetingHelper {
    private static final ZoomMeetingSDKMeetingHelper INSTANCE = new ZoomMeetingSDKMeetingHelper();

    public boolean meetingStarted;
    public boolean speakerSwitchEnabled;

    @NonNull
    public static ZoomMeetingSDKMeetingHelper getInstance() {
        return INSTANCE;
    }

    public boolean isMeetingStarted() {
        return meetingStarted;
    }

    public boolean isSpeakerSwitchEnabled() {
        return speakerSwitchEnabled;
    }
}
