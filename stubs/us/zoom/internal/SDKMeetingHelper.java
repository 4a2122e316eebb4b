package us.zoom.internal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's native meeting helper: whether a meeting runs and the registered
 * return-to-meeting handler are plain fields; the URLs it is asked to handle are recorded.
 */
public final class SDKMeetingHelper {
    public static boolean inMeeting;
    /** Null while the SDK user has registered no handler. */
    @Nullable
    public static ReturnToConfHandler returnToConfHandler;
    @NonNull
    public static final List<String> handledUrls = new ArrayList<>();
    /** What handleUrl answers. */
    public static boolean handleUrlResult;

    private SDKMeetingHelper() {
    }

    @Nullable
    public static ReturnToConfHandler getReturnToConfHandler() {
        return returnToConfHandler;
    }

    public static boolean handleUrl(@Nullable Context context, @Nullable String url) {
        handledUrls.add(url);
        return handleUrlResult;
    }

    public static boolean isInMeeting() {
        return inMeeting;
    }

    public static void resetMeetingState() {
        inMeeting = false;
    }

    /** Handles the notification intent that brings the user back to the meeting. */
    public interface ReturnToConfHandler {
        boolean handleReturnToConfNotify(@Nullable Context context, @Nullable Intent intent);
    }
}
