package us.zoom.internal;

import androidx.annotation.NonNull;

import com.belrozo.videobox.sdk.AudioController;
import com.belrozo.videobox.sdk.NoOpAudioController;

/**
 * Stand-in for the SDK's native conference bridge: the audio controller it hands out is a plain
 * field, the inert one until a run or test sets another.
 */
public final class RTCConference {
    @NonNull
    public static AudioController audioController = new NoOpAudioController();

    private RTCConference() {
    }

    @NonNull
    public static AudioController getAudioController() {
        return audioController;
    }
}
