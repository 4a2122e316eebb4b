/*
 * Gathers join parameters in one of two ways and passes them all to the engine's joinConf in
 * startConfrence. The first way uses a numeric meeting id with a vanity id and an app privilege
 * token. The second uses a meeting number or link with a guest-only flag. The fields the chosen
 * way does not use stay 0, null or false, and the name shown in the meeting is fixed at
 * construction.
 */
package com.belrozo.videobox.confapp.meeting.premeeting.joinscene;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * A request to join a meeting by its id, or by its number (or its join link); the display
 * name, when given, is the name shown in the meeting, otherwise the join name is.
 */
public class ZMJoinById {
    private final long meetingId;
    @Nullable
    private final String meetingNo;
    @Nullable
    private final String vanityId;
    @NonNull
    private final String screenName;
    private final boolean onlyGuest;
    @Nullable
    private final String appPrivilegeToken;
    @Nullable
    private final String jwtToken;

    public ZMJoinById(long meetingId, @Nullable String joinName, @Nullable String displayName,
            @Nullable String vanityId, @Nullable String appPrivilegeToken, @Nullable String jwtToken) {
        // Joining by id sets no meeting number and leaves onlyGuest false.
        this(meetingId, null, vanityId, joinName, displayName, false, appPrivilegeToken, jwtToken);
    }

    /**
     * joinName comes before meetingNo here, the reverse of the private constructor's order. Both
     * are strings, so swapping them at a call site still compiles.
     */
    public ZMJoinById(@Nullable String joinName, @Nullable String meetingNo, @Nullable String displayName,
            boolean onlyGuest, @Nullable String jwtToken) {
        this(0, meetingNo, null, joinName, displayName, onlyGuest, null, jwtToken);
    }

    private ZMJoinById(long meetingId, @Nullable String meetingNo, @Nullable String vanityId,
            @Nullable String joinName, @Nullable String displayName, boolean onlyGuest,
            @Nullable String appPrivilegeToken, @Nullable String jwtToken) {
        this.meetingId = meetingId;
        this.meetingNo = meetingNo;
        this.vanityId = vanityId;
        // An empty or null display name falls back to the join name, which safeString makes
        // non-null. For example, displayName "" with joinName "Guest" gives "Guest".
        this.screenName = ZmStringUtils.isEmptyOrNull(displayName)
                ? ZmStringUtils.safeString(joinName) : displayName;
        this.onlyGuest = onlyGuest;
        this.appPrivilegeToken = appPrivilegeToken;
        this.jwtToken = jwtToken;
    }

    /** Asks the engine to join; returns its result, 0 when the join has started. */
    public int startConfrence(@NonNull Context context) {
        // The engine's result code is logged with the ids and then returned unchanged.
        int ret = PTApp.getInstance().joinConf(meetingId, meetingNo, vanityId, screenName, onlyGuest,
                appPrivilegeToken, jwtToken);
        ZMLog.i("ZMJoinById", "startConfrence: meetingId=%d, meetingNo=%s, ret=%d", meetingId, meetingNo, ret);
        return ret;
    }
}
