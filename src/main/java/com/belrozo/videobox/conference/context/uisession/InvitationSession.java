/*
 * Reacts to one activity result. When a result with request code 3001 and RESULT_OK arrives, it
 * reads the number of invitations sent from the intent and shows a pluralised tip dialog. When
 * spoken accessibility feedback is on, the tip is posted one second later through a private
 * Handler. onSessionStop clears that Handler so no pending tip runs after the session ends. Each
 * step checks hostActivity, held by the base class, and quietly stops while it is null.
 */
package com.belrozo.videobox.conference.context.uisession;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfSession;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.videomeetings.R;

/**
 * 管理邀请相关业务
 */
public class InvitationSession extends ConfSession {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the session; both the delayed tip and onSessionStop use it.
     */
    @NonNull
    private Handler handler = new Handler();

    public InvitationSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode dispatcher) {
        super(uiCmdNode, dispatcher);
    }

    @Override
    public boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // With no host activity attached it returns false and does not pass the result to the base
        // class.
        if (hostActivity == null) {
            return false;
        }

        // Only a successful 3001 result is consumed here; any other result, including a cancelled
        // 3001, goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            handleInvitationResult(data);
            return true;
        }
        return super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSessionStop(@NonNull ZMActivity activity) {
        handler.removeCallbacksAndMessages(null);
        super.onSessionStop(activity);
    }

    private void handleInvitationResult(@Nullable Intent data) {
        if (hostActivity == null){
            return;
        }
        if (data == null){
            return;
        }
        // A missing extra reads as 0, so the tip is still shown, with a count of 0.
        int invitationsCount = data.getIntExtra("invitations_count", 0);
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(hostActivity)) {
            // The Runnable runs after the delay, and showInvitationsSentTip checks hostActivity
            // again at that point.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInvitationsSentTip(invitationsCount);
                }
            }, 1000);
        } else {
            showInvitationsSentTip(invitationsCount);
        }
    }


    private void showInvitationsSentTip(int invitationsCount) {
        if (hostActivity == null){
            return;
        }
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        String tip = hostActivity.getResources().getQuantityString(R.plurals.zm_msg_invitations_sent, invitationsCount, invitationsCount);
        ConfFragmentDialogHelper.showTipDialog(hostActivity.getSupportFragmentManager(), "tip_invitations_sent", null, tip, R.drawable.zm_ic_tick, 0, 0, 3000);
    }
}
