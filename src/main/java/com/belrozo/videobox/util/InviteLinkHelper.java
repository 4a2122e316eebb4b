/*
 * Copies the current meeting's invite link to the clipboard. The link is read from the conference
 * context's meeting info and passed through MeetingUtils before the copy.
 */
package com.belrozo.videobox.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Copies the meeting's invite link to the clipboard.
 */
public final class InviteLinkHelper {
    private InviteLinkHelper() {
    }

    /** False when there is no meeting or no link, or no clipboard to copy it to. */
    public static boolean copyInviteLink(@NonNull ZMActivity activity) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // A missing conference context counts the same as a missing meeting item, so both end in
        // false.
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext == null ? null : confContext.getMeetingItem();
        if (meetingItem == null) {
            return false;
        }
        String link = MeetingUtils.getJoinUrlForInviteCopy(meetingItem.getJoinMeetingUrlForInvite());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null or empty link and a missing clipboard service both return false without touching
        // the clipboard.
        if (ZmStringUtils.isEmptyOrNull(link) || clipboard == null) {
            return false;
        }
        // This replaces whatever the clipboard held; the label is the clip's description, not its
        // content.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite link", link));
        return true;
    }
}
