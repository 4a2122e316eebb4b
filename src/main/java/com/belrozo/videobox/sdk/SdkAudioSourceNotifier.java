/*
 * Forwards each audio source change from the meeting to the application's meeting SDK service
 * through one shared instance that holds no state, so calls need no setup or order.
 */
package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Tells the embedding SDK, through the app's MeetingSdkService, where my meeting audio now goes;
 * outside SDK mode that service ignores it.
 */
public final class SdkAudioSourceNotifier {
    @NonNull
    private static final SdkAudioSourceNotifier instance = new SdkAudioSourceNotifier();

    private SdkAudioSourceNotifier() {
    }

    @NonNull
    public static SdkAudioSourceNotifier getInstance() {
        return instance;
    }

    public void onAudioSourceTypeChanged(int audioSourceType) {
        // Each call looks the service up again rather than keeping a reference, and the type code
        // passes through unchanged.
        VideoBoxApplication.getNonNullInstance().getMeetingSdkService().onAudioSourceTypeChanged2(audioSourceType);
    }
}
