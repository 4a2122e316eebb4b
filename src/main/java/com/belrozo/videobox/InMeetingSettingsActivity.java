/*
 * Reuses SimpleInMeetingActivity with a fixed fragment class, so its intent needs no fragment
 * extra; the arguments still come from the intent.
 */
package com.belrozo.videobox;

import androidx.annotation.NonNull;

import com.belrozo.videobox.dialog.liveTranscript.InMeetingSecurityDialog;

/**
 * The in-meeting settings page: shows the security settings (InMeetingSecurityDialog).
 */
public class InMeetingSettingsActivity extends SimpleInMeetingActivity {
    @NonNull
    @Override
    protected String getFragmentClass() {
        // Overrides the intent lookup, so the onCreate check for a missing class always passes.
        return InMeetingSecurityDialog.class.getName();
    }
}
