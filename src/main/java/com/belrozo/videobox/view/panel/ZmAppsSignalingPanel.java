/*
 * Provides an image button that opens the conference app list and appears once that list has been
 * updated, following the toolbar's visibility. While the view is attached, UICommandHandler and
 * InnerMsgHandler are registered for fixed sets of UI commands and inner messages; on detach they
 * are removed. A click either shows a waiting dialog and leaves the list to a later
 * ON_REQUEST_CONF_APP_LIST command, or opens the list at once through showAppList. Update commands
 * lead to updateVisibility, and toolbar messages lead to applyVisibility, which toggle the button
 * and the one-time access tip. Work posted to the activity's event task manager finds the panel
 * again through R.id.imgViewApps when it runs.
 */
package com.belrozo.videobox.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.listener.InnerEventHandler;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.util.ActivityUtil;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.AppListDialog;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

public class ZmAppsSignalingPanel extends AppCompatImageView implements View.OnClickListener {

    private static final String LOG_TAG = "ZmAppsSignalingPanel";
    /**
     * Shared tag, so the waiting dialog shown on click can later be found and dismissed by
     * dismissWaitingDialog.
     */
    public static final String WAITING_DIALOG_TAG = "ZmAppsSignalingPanel_WaitingDialog";

    /**
     * Passed to ConfUiCommandHelper on attach and on detach; handleUICommand branches on exactly
     * these three commands.
     */
    @NonNull
    private static final HashSet<ZmConfUICmdType> UI_COMMANDS = new HashSet<>();
    /**
     * Toolbar visibility change is the only inner message subscribed.
     */
    private static final HashSet<ZmConfInnerMsgType> INNER_MSG_TYPES;

    static {
        UI_COMMANDS.add(ZmConfUICmdType.ON_REQUEST_CONF_APP_LIST);
        UI_COMMANDS.add(ZmConfUICmdType.ON_CONF_APP_LIST_UPDATED);
        UI_COMMANDS.add(ZmConfUICmdType.CONF_STATUS_CHANGED);
        INNER_MSG_TYPES = new HashSet<>();
        INNER_MSG_TYPES.add(ZmConfInnerMsgType.TOOLBAR_VISIBILITY_CHANGED);
    }

    @Nullable
    private UICommandHandler uiCommandHandler;

    @Nullable
    private InnerMsgHandler innerMsgHandler;

    /**
     * Holds the isConfAppListUpdated result from the last updateVisibility that passed its checks.
     * applyVisibility shows the button only when this is true, so showing the toolbar before any
     * update keeps the panel gone.
     */
    private boolean confAppListUpdated = false;

    public ZmAppsSignalingPanel(Context context) {
        this(context, null);
    }

    public ZmAppsSignalingPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ZmAppsSignalingPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In a layout editor preview, no click listener is set and no conference state is read.
        if (isInEditMode()) {
            return;
        }

        setOnClickListener(this);
        // Queues a visibility check at once; if ActivityUtil finds no ZMActivity for this view,
        // nothing is queued.
        onConfAppListUpdated();
    }

    private void setup() {
        if (isInEditMode()) {
            return;
        }

        setOnClickListener(this);
        onConfAppListUpdated();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Handlers are kept across detach and reattach; on reattach the existing one gets this
        // view again through setTarget before it is registered again.
        if (uiCommandHandler == null) {
            uiCommandHandler = new UICommandHandler(this);
        } else {
            uiCommandHandler.setTarget(this);
        }
        if (uiCommandHandler != null) {
            ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.View,
                    uiCommandHandler, UI_COMMANDS);
        }
        if (innerMsgHandler == null) {
            innerMsgHandler = new InnerMsgHandler(this);
        } else {
            innerMsgHandler.setTarget(this);
        }

        ConfUiCommandHelper.addConfInnerMsgTypes(this, ZmUISessionType.View,
                innerMsgHandler, INNER_MSG_TYPES);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal mirrors the registration in onAttachedToWindow, with the same session type and
        // the same sets.
        if (uiCommandHandler != null) {
            ConfUiCommandHelper.removeConfUICommands(this, ZmUISessionType.View,
                    uiCommandHandler, UI_COMMANDS, true);
        }
        if (innerMsgHandler != null) {
            ConfUiCommandHelper.removeConfInnerMsgTypes(this, ZmUISessionType.View,
                    innerMsgHandler, INNER_MSG_TYPES, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on this view itself count.
        if (v != this) {
            return;
        }
        CmmConfAppMgr confAppMgr = ConfMgr.getInstance().getConfAppMgr();
        if (confAppMgr == null) {
            return;
        }
        // When the request returns true, a waiting dialog is shown and the list opens later, when
        // ON_REQUEST_CONF_APP_LIST reaches showAppList through requestConfAppList. When it returns
        // false, showAppList runs straight away.
        if (confAppMgr.requestConfAppList()) {
            ZMActivity activity = ActivityUtil.getZMActivity(this);
            if (activity == null) {
                return;
            }

            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm == null) {
                return;
            }
            ZMDialogFragment dlg = WaitingDialog.newInstance(R.string.zm_msg_waiting);
            // The dialog is cancelable by the user, and showAppList dismisses it by tag whatever
            // the outcome.
            dlg.setCancelable(true);
            dlg.show(fm, WAITING_DIALOG_TAG);
            return;
        }
        showAppList(true);
    }


    private void showWaitingDialog() {
        ZMActivity activity = ActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        ZMDialogFragment dlg = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        dlg.setCancelable(true);
        dlg.show(fm, WAITING_DIALOG_TAG);
    }

    private void dismissWaitingDialog() {
        ZMActivity activity = ActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        ZMDialogFragment dlg = (ZMDialogFragment) fm.findFragmentByTag(WAITING_DIALOG_TAG);
        if (dlg != null) {
            dlg.dismissAllowingStateLoss();
        }
    }

    private void updateVisibility() {
        ZMActivity activity = ActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        // While the conference is not connected, the current visibility is left as it is.
        if (!ConfMgr.getInstance().isConfConnected()) {
            return;
        }
        CmmConfAppMgr confAppMgr = ConfMgr.getInstance().getConfAppMgr();
        if (confAppMgr == null) {
            // Without an app manager, both the tip and the button are removed.
            dismissTip(activity);
            setVisibility(GONE);
            return;
        }
        confAppListUpdated = confAppMgr.isConfAppListUpdated();

        // Work happens here only on a change from hidden to visible: the toolbar is shown and set
        // to hide after its default delay, so the new button can be seen. If the list is not
        // updated, or the button is already visible, nothing changes, and this method never hides
        // the button.
        if (confAppListUpdated && getVisibility() != VISIBLE) {
            if (activity instanceof ConfActivity) {
                ConfActivity confActivity = (ConfActivity) activity;
                confActivity.showToolbar(true, false);
                confActivity.hideToolbarDefaultDelayed();
            }
            setVisibility(VISIBLE);
            // The do-while(false) is a block that break leaves early. setTipShowed(true) runs
            // before the mode checks, so once isTipShowed reports true, later updates skip the tip
            // even when silent, direct-share or companion mode stopped it from showing.
            do {
                if (confAppMgr.isTipShowed()) {
                    break;
                }
                confAppMgr.setTipShowed(true);
                if (MeetingUtils.isInSilentMode() || MeetingUtils.isDirectShareMode()
                        || MeetingUtils.isInVideoCompanionMode()) {
                    break;
                }
                if (getVisibility() != VISIBLE) {
                    break;
                }
                // Any tip already showing is closed before a new one is anchored to
                // R.id.imgViewApps.
                dismissTip(activity);
                ConfFragmentDialogHelper.showTip(
                        activity.getSupportFragmentManager(),
                        TipMessageType.TIP_ACCESS_APPS_DES.name(), "",
                        activity.getString(R.string.zm_third_app_notice_tip_133459),
                        R.id.imgViewApps, 1);
            } while (false);
        }
    }

    private void showTipIfNeeded(@NonNull ZMActivity activity) {
        if (MeetingUtils.isInSilentMode() || MeetingUtils.isDirectShareMode()
                || MeetingUtils.isInVideoCompanionMode()) {
            return;
        }

        if (getVisibility() != VISIBLE) {
            return;
        }

        dismissTip(activity);
        ConfFragmentDialogHelper.showTip(
                activity.getSupportFragmentManager(),
                TipMessageType.TIP_ACCESS_APPS_DES.name(), "",
                activity.getString(R.string.zm_third_app_notice_tip_133459),
                R.id.imgViewApps, 1);
    }

    private static void dismissTip(@NonNull ZMActivity activity) {
        // The tip is found by the TIP_ACCESS_APPS_DES enum name, the same tag that is used when it
        // is shown.
        if (ConfFragmentDialogHelper.isTipShowing(
                activity.getSupportFragmentManager(),
                TipMessageType.TIP_ACCESS_APPS_DES.name())) {
            ConfFragmentDialogHelper.dismissTip(activity
                    .getSupportFragmentManager(), TipMessageType.TIP_ACCESS_APPS_DES
                    .name());
        }
    }

    private void onConfAppListUpdated() {
        ZMActivity activity = ActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        // The check is deferred through the event task manager, and the task finds the panel by id
        // on the target activity. A panel that is not found under R.id.imgViewApps is not updated.
        activity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkOnConfAppListUpdated",
                new EventAction("sinkOnConfAppListUpdated") {
                    @Override
                    public void run(@NonNull IUIElement target) {
                        ZmAppsSignalingPanel me = ((ZMActivity) target).findViewById(R.id.imgViewApps);
                        if (me != null) {
                            me.updateVisibility();
                        }
                    }
                });
    }

    /**
     * 如果真正需要显示控件, 则需要工具栏可见；如果隐藏控件, 则直接隐藏
     *
     * @param visibility 控件可见性
     */
    private void applyVisibility(boolean visibility) {
        // With no app manager, the button is hidden whatever value is requested.
        CmmConfAppMgr confAppMgr = ConfMgr.getInstance().getConfAppMgr();
        if (confAppMgr == null) {
            setVisibility(GONE);
            return;
        }

        // 隐藏tips
        if (!visibility) {
            ZMActivity activity = ActivityUtil.getZMActivity(this);
            if (activity != null) {
                dismissTip(activity);
            }
        }

        // Showing needs both a visible toolbar and an updated list: true combined with
        // confAppListUpdated false still gives GONE.
        setVisibility(visibility && confAppListUpdated ? VISIBLE : GONE);
    }


    private void onToolbarVisibilityChanged(@Nullable final Boolean visible) {
        ZMActivity activity = ActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }
        activity.getNonNullEventTaskManagerOrThrowException().pushLater("ZmAppsSignalingPanel-sinkToolbarVisibilityChanged",
                new EventAction("ZmAppsSignalingPanel-sinkToolbarVisibilityChanged") {
                    @Override
                    public void run(@NonNull IUIElement target) {
                        ZmAppsSignalingPanel me = ((ZMActivity) target).findViewById(R.id.imgViewApps);
                        if (me == null) {
                            return;
                        }
                        if (null != visible) {
                            me.applyVisibility(visible);
                        }
                    }
                });
    }

    private void showAppList(boolean isFromOnClick) {
        ZMActivity activity = ActivityUtil.getZMActivity(this);
        if (activity == null) {
            return;
        }

        if (isFromOnClick) {
            // On the click path, the flag is reused to hold the result of
            // prepareForAnalysis(false), which counts as false when there is no app manager. A
            // false result shows the load-failed alert instead of the list.
            boolean isAnalysisOk = ConfMgr.getInstance().getConfAppMgr() == null ? false : CmmConfAppMgr.prepareForAnalysis(false);
            ZMLog.i(LOG_TAG, "Performance, data parse");
            isFromOnClick = isAnalysisOk;
        }
        //无论结果如何，都先关闭WaitingDialog
        dismissWaitingDialog();

        if (isFromOnClick) {
            AppListDialog.show(activity.getSupportFragmentManager());
        } else {
            dismissWaitingDialog();
            new ZMAlertDialog.Builder(activity)
                    .setMessage(R.string.zm_third_app_notice_load_failed_133459)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .show();
        }
    }


    /**
     * Defers showAppList to the activity's event task queue and looks the panel up by id when the
     * task runs.
     */
    private void requestConfAppList(boolean isFromOnClick) {
        ZMActivity zmActivity = ActivityUtil.getZMActivity(this);
        if (zmActivity == null) {
            return;
        }
        zmActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkOnRequestConfAppList",
                new EventAction("sinkOnRequestConfAppList") {
                    @Override
                    public void run(@NonNull IUIElement target) {
                        ZMLog.i(LOG_TAG, "data get");
                        ZmAppsSignalingPanel me =
                                ((ZMActivity) target).findViewById(R.id.imgViewApps);
                        if (me == null) {
                            return;
                        }
                        me.showAppList(isFromOnClick);
                    }
                });
    }

    private static final class UICommandHandler extends UIEventHandler<ZmAppsSignalingPanel> {

        private static final String LOG_TAG = "MyWeakConfUIExternalHandler in ZmAppsSignalingPanel";

        public UICommandHandler(@NonNull ZmAppsSignalingPanel target) {
            super(target);
        }

        @Override
        public final <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> msg) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", msg.toString());
            // If the base handler holds no reference, or the reference no longer gives a panel,
            // the command is reported as unhandled.
            if (mRef == null) {
                return false;
            }
            ZmAppsSignalingPanel boundObj = mRef.get();
            if (boundObj == null) {
                return false;
            }
            ZmConfUICmdType type = msg.getType();
            T data = msg.getData();
            if (type == ZmConfUICmdType.ON_REQUEST_CONF_APP_LIST) {
                // A payload that is not a Boolean is still consumed and does nothing; a Boolean is
                // passed on as isFromOnClick.
                if (data instanceof Boolean) {
                    boundObj.requestConfAppList(((boolean) data));
                }
                return true;
            } else if (type == ZmConfUICmdType.ON_CONF_APP_LIST_UPDATED) {
                boundObj.onConfAppListUpdated();
                return true;
            } else if (type == ZmConfUICmdType.CONF_STATUS_CHANGED) {
                // Only status value 15 refreshes the visibility and counts as handled; any other
                // status returns false.
                if (data instanceof Integer && ((Integer) data).intValue() == 15) {
                    boundObj.onConfAppListUpdated();
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    private static final class InnerMsgHandler extends InnerEventHandler<ZmAppsSignalingPanel> {

        private static final String LOG_TAG = "MyWeakConfInnerHandler in ZmAppsSignalingPanel";

        public InnerMsgHandler(@NonNull ZmAppsSignalingPanel target) {
            super(target);
        }

        @Override
        public final <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
            ZMLog.d(LOG_TAG, "handleInnerMsg msg=%s mRef=" + mRef, msg.toString());
            if (mRef == null) {
                return false;
            }
            ZmAppsSignalingPanel boundObj = mRef.get();
            if (boundObj == null) {
                return false;
            }
            ZmConfInnerMsgType type = msg.getType();
            T data = msg.getData();
            switch (type) {
                case TOOLBAR_VISIBILITY_CHANGED:
                    // The Boolean is the toolbar's new visibility. false hides the panel and its
                    // tip; true shows the panel only if the list was updated.
                    if (data instanceof Boolean) {
                        boundObj.applyVisibility(((boolean) data));
                    }
                    return true;
                default:
                    break;
            }
            return false;
        }
    }
}
