/*
 * Shows a modal prompt saying the meeting or webinar requires registration, with three exits.
 * Register opens the webinar registration URL, if any, and leaves the call. Log in asks ConfMgr to
 * log in to join. Cancel leaves the call. Back and outside taps cannot close the dialog, and the
 * casts in the handlers require the host to be a ConfActivity, or a ConfActivityNormal for
 * Register.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class RegistrationRequiredDialog extends ZMDialogFragment {

    public static void show(@NonNull ZMActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // Using the class name as the tag ties the shouldShow check to one fixed tag.
        if (shouldShow(supportFragmentManager, RegistrationRequiredDialog.class.getName(),null)) {
            new RegistrationRequiredDialog().showNow(supportFragmentManager, RegistrationRequiredDialog.class.getName());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message text depends only on whether the current meeting is a webinar.
        int message = MeetingUtils.isWebinar() ?
                R.string.zm_msg_registration_required_desc_webinar_192339 : R.string.zm_msg_registration_required_desc_meeting_192339;
        ZMAlertDialog alertDialog = new ZMAlertDialog.Builder(getActivity())
                .setTitle(R.string.zm_msg_registration_required_title_192339)
                .setMessage(message)
                .setCancelable(false)
                .setVerticalOptionStyle(true)
                .setPositiveButton(R.string.zm_btn_register, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openRegistrationPage();
                    }
                })
                .setNeutralButton(R.string.zm_title_login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().loginToJoinMeeting();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the call directly; the dialog offers no way to stay in the
                        // meeting without registering or logging in.
                        MeetingUtils.leaveCall((ConfActivity) getActivity());
                    }
                })
                .create();

        alertDialog.setCanceledOnTouchOutside(false);
        // The fragment's own flag, which it applies to its dialog over the builder's.
        setCancelable(false);
        return alertDialog;
    }

    private void openRegistrationPage() {
        // With no activity, nothing is opened and the call is not left.
        ConfActivityNormal activity = (ConfActivityNormal) getActivity();
        if (activity == null) {
            return;
        }

        String webinarRegUrl = getWebinarRegUrl();
        // A missing or empty URL skips opening, but the call is still left below.
        if (!ZmStringUtils.isEmptyOrNull(webinarRegUrl)) {
            if (VideoBoxApplication.isSDKMode()) {
                final long OPEN_DELAY = 400;
                // In SDK mode, opening is posted 400 ms later on the main looper, so leaveCall
                // below runs first. Otherwise the URL opens right away through the activity.
                new Handler(Looper.getMainLooper()).postDelayed(new OpenWebinarRegUrlRunnable(this, webinarRegUrl), OPEN_DELAY);
            } else {
                ZmIntentUtils.openURL(getActivity(), webinarRegUrl);
            }
        }

        MeetingUtils.leaveCall((ConfActivity) getActivity());
    }

    @Nullable
    private static String getWebinarRegUrl() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return null;
        }
        MeetingInfoProtos.MeetingInfoProto meetingItem = confContext.getMeetingItem();
        if (meetingItem == null) {
            return null;
        }
        return meetingItem.getWebinarRegUrl();
    }

    @Override
    public void dismiss() {
        finishFragment(false);
    }

}
