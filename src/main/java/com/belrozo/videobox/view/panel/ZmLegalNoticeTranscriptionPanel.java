/*
 * A dismissible tip banner that stays hidden until conference events show that the closed-caption
 * legal notice is available. While attached, it registers a reused handler for three command types
 * and unregisters it on detach. The handler re-checks visibility on a status change carrying
 * command 159 while live transcription status is 1, or on a caption message while the
 * wait-for-manual-CC flag is set, and it clears that flag. refreshVisibility shows the banner only
 * if a ZMActivity is found and legal notice dialog 4 is not already showing, and it also announces
 * the tip when spoken feedback is on. Tapping the panel opens that dialog, and both clicks hide
 * the banner.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.dialog.LegalNoticeQuestionDialog;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.videomeetings.R;

public class ZmLegalNoticeTranscriptionPanel extends FrameLayout implements View.OnClickListener {

    /**
     * This single static set is passed to both addConfUICommands and removeConfUICommands, so
     * every instance registers and unregisters exactly the same three types.
     */
    private static final HashSet<ZmConfUICmdType> cmdTypes = new HashSet<>();

    static {
        cmdTypes.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        cmdTypes.add(ZmConfUICmdType.CC_MESSAGE_RECEIVED);
        cmdTypes.add(ZmConfUICmdType.CC_REALTIME_MESSAGE_RECEIVED);
    }

    @Nullable
    private View     closeButton;
    @Nullable
    private View showDialogPanel;
    @Nullable
    private TextView legalQuestionButton;
    /**
     * Created on the first attach and kept across detach/attach cycles; on reattach it is only
     * pointed back at this panel.
     */
    @Nullable
    private WeakUIHandler uiHandler;

    public ZmLegalNoticeTranscriptionPanel(Context context) {
        this(context, null);
    }

    public ZmLegalNoticeTranscriptionPanel(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyle to the FrameLayout constructor.
        this(context, attrs, -1);
    }

    public ZmLegalNoticeTranscriptionPanel(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // With this as the root, the layout is attached to the panel, so the lookups below search
        // the panel's own subtree.
        View contentView = View.inflate(context, R.layout.zm_layout_legal_notice_question_transcription, this);
        // In a layout editor preview the inflated layout is shown as is, with no listeners and
        // without being hidden.
        if (isInEditMode()) {
            return;
        }

        // The panel starts hidden; refreshVisibility is the only path that sets it VISIBLE.
        setVisibility(View.GONE);

        closeButton = contentView.findViewById(R.id.btnClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        showDialogPanel = contentView.findViewById(R.id.panelShowDialog);
        if (showDialogPanel != null) {
            showDialogPanel.setOnClickListener(this);
        }
        legalQuestionButton = contentView.findViewById(R.id.btnLegalQuestion);
        if (legalQuestionButton != null) {
            // The description wraps the button's current visible text in the accessibility button
            // string, so it reflects the text at inflation time only.
            legalQuestionButton.setContentDescription(getResources().getString(R.string.zm_accessibility_button_99142,
                    legalQuestionButton.getText()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (uiHandler == null) {
            uiHandler = new WeakUIHandler(this);
        } else {
            uiHandler.setTarget(this);
        }
        // Registration happens on every attach, so a panel that is re-added to a window starts
        // receiving commands again.
        ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.View, uiHandler, cmdTypes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (uiHandler != null) {
            // Removes the same command set so no further callbacks are routed to a panel that has
            // left the window.
            ConfUiCommandHelper.removeConfUICommands(this, ZmUISessionType.View, uiHandler, cmdTypes, true);
        }
    }

    private void refreshVisibility() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Any state other than an available notice hides the banner, including a null conference
        // context.
        if (confContext != null && confContext.isClosedCaptionLegalNoticeAvailable()) {
            ZMActivity frontActivity = ActivityUtil.getZMActivity(this);
            if (frontActivity == null) {
                setVisibility(View.GONE);
                return;
            }

            // hide the tip while the legal notice dialog is already shown
            if (LegalNoticeQuestionDialog.findDialog(frontActivity.getSupportFragmentManager(), 4) != null) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            // The spoken text is tip + comma + button description of the question text, mirroring
            // what is shown visually.
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                String content = getResources().getString(R.string.zm_legal_notice_tip_transcription_260953) +
                        getResources().getString(R.string.zm_mm_group_action_comma_213614) +
                        getResources().getString(R.string.zm_accessibility_button_99142,
                                getResources().getString(R.string.zm_legal_notice_question_transcription_260953));
                ZmAccessibilityUtils.announceForAccessibilityCompat(this, content);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private static final class WeakUIHandler extends UIEventHandler<ZmLegalNoticeTranscriptionPanel> {
        private static final String TAG = "MyWeakConfUIExternalHandler in ZmStartRecordingPanel";

        public WeakUIHandler(@NonNull ZmLegalNoticeTranscriptionPanel target) {
            super(target);
        }

        @Override
        public final <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s mRef=" + mRef, cmd.toString());
            // Returns false when the panel reference is unset or has been cleared, so a stale
            // handler does nothing.
            if (mRef == null) {
                return false;
            }
            ZmLegalNoticeTranscriptionPanel panel = mRef.get();
            if (panel == null) {
                return false;
            }

            ZmConfUICmdType cmdType = cmd.getType();
            T data = cmd.getData();
            if (cmdType == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
                // Only this case consumes the command by returning true; caption messages still
                // return false after refreshing, so they are not marked as handled.
                if (data instanceof CmdResult && ((CmdResult)data).getCmd() == 159) {
                    panel.refreshIfLiveTranscribing();
                    return true;
                }
            } else if (cmdType == ZmConfUICmdType.CC_MESSAGE_RECEIVED || cmdType == ZmConfUICmdType.CC_REALTIME_MESSAGE_RECEIVED) {
                panel.refreshIfWaitingManualCC();
            }
            return false;
        }
    }

    private void refreshIfLiveTranscribing() {
        boolean isTranscribing = false;
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        // Only status 1 counts as transcribing; any other value returns without touching
        // visibility, so an already visible banner is not hidden here.
        if (confStatus != null && confStatus.getLiveTranscriptionStatus() == 1) {
            isTranscribing = true;
        }
        if (!isTranscribing) {
            return;
        }
        refreshVisibility();
    }

    private void refreshIfWaitingManualCC() {
        if (!ConfDataHelper.getInstance().isWaitReceiveManuelCC()) {
            return;
        }
        // The flag is cleared before refreshing, so only the first caption message after it is set
        // triggers a refresh, and later ones return early.
        ConfDataHelper.getInstance().setWaitReceiveManuelCC(false);
        refreshVisibility();
    }

    @Override
    public void onClick(View v) {
        // Closing only hides the banner; a later qualifying event can run refreshVisibility and
        // show it again.
        if (v == closeButton) {
            setVisibility(View.GONE);
        } else if (v == showDialogPanel) {
            ZMActivity frontActivity = ActivityUtil.getZMActivity(this);
            if (frontActivity != null) {
                // Uses the same dialog id 4 that refreshVisibility checks, so the banner stays
                // hidden while this dialog is open.
                LegalNoticeQuestionDialog.show(frontActivity.getSupportFragmentManager(), 4,
                        R.string.zm_legal_notice_question_transcription_260953,
                        R.string.zm_legal_notice_transcription_260939);
            }
            // Hides the banner even when no activity was found and no dialog was shown.
            setVisibility(View.GONE);
        }
    }
}
