/*
 * Holds the invitees, the video option and an optional share file for an instant meeting.
 * startConfrence hands them to the engine's startGroupCall.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.PTApp;

/**
 * A request to start an instant meeting, inviting the given buddies (none for a plain instant
 * meeting), with a video option (3 video on, 4 video off) and optionally a file to share at once.
 */
public class ZMStartGroupCall {
    @Nullable
    private final String[] buddyJids;
    private final int videoOption;
    @Nullable
    private final Uri shareFile;

    public ZMStartGroupCall(@Nullable String[] buddyJids, int videoOption, @Nullable Uri shareFile) {
        this.buddyJids = buddyJids;
        this.videoOption = videoOption;
        this.shareFile = shareFile;
    }

    /** Asks the engine to start the meeting; returns its result, 0 when it has started. */
    public int startConfrence(@NonNull FragmentActivity activity) {
        // The engine takes the share file as a uri string, so a missing file goes as null. The
        // buddy array is passed as it is, including when it is null.
        return PTApp.getInstance().startGroupCall(buddyJids, videoOption,
                shareFile == null ? null : shareFile.toString());
    }
}
