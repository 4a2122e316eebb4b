package org.webrtc.voiceengine;

import android.content.Context;
import android.media.AudioManager;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the meeting engine's voice engine audio-mode query (the engine's own short name):
 * {@link #a()} gives the current mode of the application's AudioManager, or -1 without one.
 */
public final class a {
    private a() {
    }

    public static int a() {
        Context context = VideoBoxApplication.getGlobalContext();
        AudioManager audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? -1 : audioManager.getMode();
    }
}
