/*
 * Opens a webinar registration URL through the application's global context rather than an
 * activity, so it needs no live activity when RegistrationRequiredDialog runs it after a delay.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import com.belrozo.videobox.VideoBoxApplication;

import us.zoom.androidlib.utils.ZmIntentUtils;

final class OpenWebinarRegUrlRunnable implements Runnable {
    final RegistrationRequiredDialog registrationDialog;
    final String webinarRegUrl;

    OpenWebinarRegUrlRunnable(RegistrationRequiredDialog registrationDialog, String webinarRegUrl) {
        this.registrationDialog = registrationDialog;
        this.webinarRegUrl = webinarRegUrl;
    }

    @Override
    public final void run() {
        ZmIntentUtils.openURL(VideoBoxApplication.getGlobalContext(), this.webinarRegUrl);
    }
}
