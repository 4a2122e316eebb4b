/*
 * Queues incoming live-transcript start requests in static state and shows them one at a time as a
 * modal approval dialog. enqueue appends a request and calls showNextRequest only when no dialog
 * is marked as showing; showNextRequest shows a dialog for the queue head and then sets isShowing.
 * onCreateDialog builds its text from the head, and each button reports the decision to ConfMgr,
 * removes the head and clears isShowing. Enable and decline-and-don't-ask-again also drop the rest
 * of the queue, while a plain decline moves on to the next request.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.model.event.SessionState;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public final class ApproveLiveTranscriptDialog extends ZMDialogFragment {
    // Queued requests; the first one is the one currently shown
    @NonNull
    private static List<SessionState> pendingRequests = new ArrayList<>();
    /**
     * Set only after a dialog has actually been shown, and cleared by each button; while it is
     * true, enqueue only adds to the queue.
     */
    private static boolean isShowing = false;

    public static void enqueue(@NonNull ZMActivity activity, @NonNull SessionState sessionState) {
        pendingRequests.add(sessionState);
        if (!isShowing) {
            showNextRequest(activity);
        }
    }

    public static void showNextRequest(@NonNull ZMActivity activity) {
        // An empty queue shows nothing and leaves isShowing as it was.
        if (pendingRequests.size() == 0) {
            return;
        }
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The head's toString() is the fragment tag for both shouldShow and showNow. If shouldShow
        // refuses, isShowing stays false and the request stays queued, so the next enqueue tries
        // it again.
        if (shouldShow(supportFragmentManager, pendingRequests.get(0).toString(), null)) {
            new ApproveLiveTranscriptDialog().showNow(supportFragmentManager, pendingRequests.get(0).toString());
            isShowing = true;
        }
    }

    @Override
    public final void dismiss() {
        // Closing goes through finishFragment(false) instead of the default dismiss.
        finishFragment(false);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            return createEmptyDialog();
        }

        String message;
        // An enabled request gets the generic message. Otherwise the requester is looked up by
        // handle and named in the message, with the generic text used when no user is found.
        if (pendingRequests.get(0).getEnabled()) {
            message = getString(R.string.zm_dialog_msg_enable_live_transcript_254512);
        } else {
            CmmUser user = ConfMgr.getInstance().getUserById(pendingRequests.get(0).getHandle());
            if (user == null) {
                message = getString(R.string.zm_dialog_msg_enable_live_transcript_254512);
            } else {
                message = String.format(getString(R.string.zm_dialog_msg_enable_live_transcript_format_254512), user.getScreenName());
            }
        }

        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_btn_enable_live_transcript_82883)
                .setMessage(message)
                .setPositiveButton(R.string.zm_btn_enable_254512, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().approveStartLiveTranscript(true);
                        pendingRequests.remove(0);
                        isShowing = false;
                        // Passing the list to its own removeAll empties it, so requests queued
                        // behind the approved one are dropped without being shown.
                        pendingRequests.removeAll(pendingRequests);
                    }
                })
                .setNeutralButton(R.string.zm_btn_decline, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().approveStartLiveTranscript(false);
                        pendingRequests.remove(0);
                        isShowing = false;
                        if (pendingRequests.size() > 0) {
                            // Declining only this request moves on to the next one. The cast
                            // requires the host activity to be a ZMActivity.
                            showNextRequest((ZMActivity) activity);
                        }
                    }
                })
                .setNegativeButton(R.string.zm_dialog_btn_decline_and_dont_ask_again_254512, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfMgr.getInstance().approveStartLiveTranscript(false);
                        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
                        if (status != null) {
                            // When the status object is present, this turns off further
                            // live-transcript requests. The queue is then emptied, as with
                            // approval.
                            status.setAllowRequestLiveTranscriptEnabled(false);
                        }
                        pendingRequests.remove(0);
                        isShowing = false;
                        pendingRequests.removeAll(pendingRequests);
                    }
                })
                .setVerticalOptionStyle(true)
                .create();

        // State changes only through the buttons, not through a tap outside or the back key: a
        // cancelled dialog would leave isShowing set and hold back every later request.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }
}
