/*
 * Builds the meeting-info dialog, whose message is put together once in onCreateDialog from the
 * current conference context. Each value falls back to an empty string when the context or meeting
 * item is missing, so the dialog still opens. The static show method gates opening on shouldShow,
 * using the class name as the tag. The neutral button hands the copying to MeetingUtils.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The meeting's details, opened from the meeting-info header: topic, meeting id, host, passcode
 * and invite link, with a button that copies the link.
 */
public class MeetingInfoPopup extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm) {
        String tag = MeetingInfoPopup.class.getName();
        if (shouldShow(fm, tag, null)) {
            new MeetingInfoPopup().show(fm, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext == null ? null : confContext.getMeetingItem();
        // The number is formatted only when a meeting item exists; otherwise it stays empty.
        String number = meetingItem == null ? "" : ZmStringUtils.formatConfNumber(meetingItem.getMeetingNumber());
        // The passcode is blanked inside a breakout room as well as when there is no context.
        String password = confContext == null || BOUtil.isInBOMeeting() ? "" : confContext.getRawMeetingPassword();
        String link = MeetingUtils.getJoinUrlForInviteCopy(meetingItem == null ? null : meetingItem.getJoinMeetingUrlForInvite());
        String info = getString(R.string.zm_lbl_meeting_info_details, MeetingUtils.getMeetingTopicOrDefault(),
                ZmStringUtils.safeString(number), MeetingUtils.getMeetingHostName(),
                ZmStringUtils.safeString(password), ZmStringUtils.safeString(link));
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_lbl_meeting_info)
                .setMessage(info)
                .setNeutralButton(R.string.zm_btn_copy_invite_link, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copying needs a ZMActivity. If the fragment is detached or hosted by
                        // another activity, the tap does nothing.
                        if (getActivity() instanceof ZMActivity) {
                            MeetingUtils.copyInviteLinkAndShowTip((ZMActivity) getActivity(), true, false);
                        }
                    }
                })
                .setPositiveButton(R.string.zm_btn_close, null)
                .create();
    }
}
