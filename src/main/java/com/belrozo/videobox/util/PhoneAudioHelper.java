/*
 * Keeps one AudioManager fetched from the application context and uses it to switch the audio mode
 * from a phone call to communication.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Takes the device's audio from a phone call for the meeting, so the meeting's own audio can use
 * the microphone and speaker.
 */
public final class PhoneAudioHelper {
    @Nullable
    private static AudioManager audioManager;

    private PhoneAudioHelper() {
    }

    public static void init() {
        // The manager is fetched only once; later calls keep the first one.
        if (audioManager == null) {
            Context context = VideoBoxApplication.getNonNullInstance();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /** Moves the audio out of phone-call mode; true when it was in that mode and now is not. */
    public static boolean disablePhoneAudio() {
        // Before init the manager is null, so the method returns false and changes nothing.
        if (audioManager == null || audioManager.getMode() != AudioManager.MODE_IN_CALL) {
            return false;
        }
        // MODE_IN_COMMUNICATION is Android's mode for voice calls over the internet.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        return true;
    }
}
