/*
 * Chooses, during construction, between returning to the active call and joining the scheduled
 * meeting, then carries out that choice. It reads the engine's state and the current profile, and
 * joins through a ZMJoinById.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Joins a scheduled meeting unless it is the call already running: then it returns to that call.
 * The work is done on construction.
 */
public class ZmCheckExistingCall {
    public ZmCheckExistingCall(@NonNull ZMActivity activity, @NonNull ScheduledMeetingItem item,
            @Nullable String meetingLink) {
        PTApp ptApp = PTApp.getInstance();
        // The item counts as the running call when either its number or its id matches the active
        // call; one match is enough.
        if (ptApp.hasActiveCall() && (ptApp.getActiveMeetingNo() == item.getMeetingNo()
                || ZmStringUtils.isSameStringForNotAllowNull(ptApp.getActiveCallId(), item.getId()))) {
            MeetingUtils.returnToConf(activity);
            return;
        }
        PTUserProfile profile = ptApp.getCurrentUserProfile();
        // With no profile the join name is empty, and since no display name is passed, the meeting
        // shows that empty name.
        String joinName = profile == null ? "" : profile.getUserName();
        // A number of 0 means the item has none, so the link takes its place. When there is no
        // link either, meetingNo is null.
        String meetingNo = item.getMeetingNo() != 0 ? String.valueOf(item.getMeetingNo()) : meetingLink;
        new ZMJoinById(joinName, meetingNo, null, false, null).startConfrence(activity);
    }
}
