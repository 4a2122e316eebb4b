/*
 * Drives the immersive scene of a conference. While the session runs it subscribes to a fixed set
 * of UI commands, swaps the video pager into or out of the immersive layout, shows or hides a
 * download bar, and shows tips. ImmersiveStatusMgr is shared global state. The view is applied
 * only when isImmerseEnabled is true and the scene flag is false, and the flag is set once the
 * apply succeeds, so the view is not applied twice. onSessionStop clears the flag, dismisses the
 * bar and unsubscribes, so a later session can apply the scene again.
 */
package com.belrozo.videobox.conference.context.uisession.immersive;

import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.common.PerformanceUtils;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveDownloadBar;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveViewPager;
import com.belrozo.videobox.conference.audio.ImmersiveStatusMgr;
import com.belrozo.videobox.conference.context.GroupSession;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.AudioHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;
import com.belrozo.videobox.view.SwitchScenePanel;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * 管理Immersive相关业务
 */
public final class ImmersiveSession extends GroupSession {

    private static final String TAG = "ZmImmersiveSession";

    @Nullable
    private ZmImmersiveViewPager immersiveViewPager;
    @Nullable
    private SwitchScenePanel switchScenePanel;
    @Nullable
    private ZmImmersiveDownloadBar downloadBar;
    /**
     * Static and shared by every instance; the same set is passed to both add and remove, so
     * unsubscribing undoes exactly what subscribing did.
     */
    @NonNull
    private static final HashSet<ZmConfUICmdType> immersiveCmdTypes = new HashSet<>();

    static {
        immersiveCmdTypes.add(ZmConfUICmdType.IMMERSE_MODE_ENABLE);
        immersiveCmdTypes.add(ZmConfUICmdType.IMMERSE_MODE_DISABLE);
        immersiveCmdTypes.add(ZmConfUICmdType.IMMERSE_MODE_SHOW_DOWNLOAD_BAR);
        immersiveCmdTypes.add(ZmConfUICmdType.IMMERSE_MODE_HIDE_DOWNLOAD_BAR);
        immersiveCmdTypes.add(ZmConfUICmdType.IMMERSE_TIP_VERSION_INCOMPATIBLE);
        immersiveCmdTypes.add(ZmConfUICmdType.IMMERSE_TIP_DOWNLOAD_FAILED);
        // handleUICmd has no case for these two user commands, so they reach its default branch
        // and return false.
        immersiveCmdTypes.add(ZmConfUICmdType.USERS_STATUS_CHANGED);
        immersiveCmdTypes.add(ZmConfUICmdType.USER_EVENTS);
    }

    public ImmersiveSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode dispatcher) {
        super(uiCmdNode, dispatcher);
    }

    @NonNull
    @Override
    protected String getSessionName() {
        return TAG;
    }

    @NonNull
    @Override
    protected ZmUISessionType getSessionType() {
        return ZmUISessionType.Immersive;
    }

    @Override
    public final void onSessionStart(@NonNull ZMActivity hostActivity, @NonNull ZmContextGroupSessionType sessionType) {
        super.onSessionStart(hostActivity, sessionType);
        // uiCmdNode may be null from the constructor; without it the session gets no commands and
        // reacts only to lifecycle calls.
        if (uiCmdNode != null) {
            uiCmdNode.addConfUICommands(this, immersiveCmdTypes);
        }
    }

    @Override
    public final void onActivityStart(@NonNull ZMActivity activity) {
        super.onActivityStart(activity);
        // Each view is looked up only while its field is null, so after one successful lookup the
        // cached view is reused on later starts.
        if (immersiveViewPager == null) {
            immersiveViewPager = activity.findViewById(R.id.videoViewPager);
        }
        if (switchScenePanel == null) {
            switchScenePanel = activity.findViewById(R.id.panelSwitchScene);
        }
        // Example: an enable command that arrives before the pager is found returns early in
        // applyImmersiveView and leaves the flag false, so this check applies the scene once the
        // views exist.
        if (ImmersiveStatusMgr.getInstance().isImmerseEnabled() && !ImmersiveStatusMgr.getInstance().getSceneFlag()) {
            applyImmersiveView();
            AudioHelper.updateAudioState(0);
        }
    }

    @Override
    public final void onSessionStop(@NonNull ZMActivity activity) {
        // Cleared first so that a later session start can apply the view again.
        ImmersiveStatusMgr.getInstance().setSceneFlag(false);
        hideDownloadBar();
        if (uiCmdNode != null) {
            uiCmdNode.removeConfUICommands(this, immersiveCmdTypes);
        }
        super.onSessionStop(activity);
    }

    @Override
    protected final <T> boolean handleUICmd(@NonNull ConfUiCmdMessage<T> cmdMessage) {
        ZmConfUICmdType cmdType = cmdMessage.getType();
        // Each handled case returns true; any other type falls through and returns false as not
        // handled here.
        switch (cmdType) {
            case IMMERSE_MODE_ENABLE:
                applyImmersiveView();
                AudioHelper.updateAudioState(0);
                return true;
            case IMMERSE_MODE_DISABLE:
                // destroyImmersiveView checks neither flag, so the "stopped" tip shows even if the
                // view was never applied.
                destroyImmersiveView();
                AudioHelper.updateAudioState(0);
                return true;
            case IMMERSE_MODE_SHOW_DOWNLOAD_BAR:
                showDownloadBar();
                return true;
            case IMMERSE_MODE_HIDE_DOWNLOAD_BAR:
                hideDownloadBar();
                return true;
            case IMMERSE_TIP_VERSION_INCOMPATIBLE:
                showTip(R.string.zm_msg_immersive_parser_version_not_compatible_258863);
                return true;
            case IMMERSE_TIP_DOWNLOAD_FAILED:
                showTip(R.string.zm_msg_immersive_download_failed_206958);
                return true;
            default:
        }
        return false;
    }

    @Override
    protected final boolean handleModeCommand(int cmd) {
        // Only mode commands 0 and 1 are accepted, and both lead to the same gallery-lock check;
        // any other value returns false.
        if (cmd != 0 && cmd != 1) {
            return false;
        }
        ZmImmersiveMgr.getInstance().checkLockImmersiveGalleryView(hostActivity);
        return true;
    }

    private void applyImmersiveView() {
        ZMLog.d(TAG, "applyImmersiveView: start");
        if (!ImmersiveStatusMgr.getInstance().isImmerseEnabled()) {
            return;
        }
        // This guard stops a second apply: the flag is set at the end of this method and cleared
        // by destroyImmersiveView and onSessionStop.
        if (ImmersiveStatusMgr.getInstance().getSceneFlag()) {
            return;
        }
        // Returning here leaves the flag false, so a later onActivityStart can try again.
        if (immersiveViewPager == null || hostActivity == null) {
            return;
        }
        // In a view-only meeting the gallery view is locked before the view is applied.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            immersiveViewPager.lockImmersiveGalleryView(true);
        }
        immersiveViewPager.applyView(hostActivity);
        if (switchScenePanel != null) {
            switchScenePanel.setVisibility(View.GONE);
        }
        // The tip depends on device performance: one text when it is sufficient, and a
        // weak-processing-power text otherwise.
        if (PerformanceUtils.isPerformanceSufficient()) {
            showTip(R.string.zm_msg_immersive_scene_started_by_host_258863);
        } else {
            showTip(R.string.zm_msg_immersive_scene_weak_processing_power_258863);
        }
        // The flag is set last, so it is set only when every guard has passed and the view was
        // applied.
        ImmersiveStatusMgr.getInstance().setSceneFlag(true);
        ZMLog.d(TAG, "applyImmersiveView: end");
    }

    private void destroyImmersiveView() {
        ZMLog.d(TAG, "destroyImmersiveView: start");
        if (immersiveViewPager != null) {
            immersiveViewPager.destroyView();
        }
        if (switchScenePanel != null) {
            switchScenePanel.setVisibility(View.VISIBLE);
        }
        showTip(R.string.zm_msg_immersive_scene_stopped_by_host_258863);
        ImmersiveStatusMgr.getInstance().setSceneFlag(false);
        ZMLog.d(TAG, "destroyImmersiveView: end");
    }

    private void showDownloadBar() {
        // A non-null field means a bar is showing, so repeated show commands do nothing until
        // hideDownloadBar clears it.
        if (downloadBar != null) {
            return;
        }
        if (hostActivity == null) {
            return;
        }
        // No bar is shown when audio is unavailable; the same check also controls showTip.
        if (!MeetingUtils.isAudioAvailable()) {
            return;
        }
        Window window = hostActivity.getWindow();
        if (window == null) {
            return;
        }
        // The bar is shown against the decor view of the host window.
        downloadBar = new ZmImmersiveDownloadBar(hostActivity);
        downloadBar.show(window.getDecorView());
    }

    private void hideDownloadBar() {
        if (downloadBar == null) {
            return;
        }
        downloadBar.dismiss();
        // The field is cleared so the next show command builds a new bar.
        downloadBar = null;
    }

    private void showTip(@StringRes int resId) {
        // instanceof is false for null, so this also returns when no host activity is attached.
        if (!(this.hostActivity instanceof ConfActivity)) {
            return;
        }
        if (!MeetingUtils.isAudioAvailable()) {
            return;
        }
        ConfActivity activity = (ConfActivity) hostActivity;
        // Every immersive tip uses the same tag, TIP_HOST_START_IMMERSEIVE_SCENE, whichever string
        // it carries.
        ConfFragmentDialogHelper.showTipDialog(activity.getSupportFragmentManager(), TipMessageType.TIP_HOST_START_IMMERSEIVE_SCENE.name(), activity.getString(resId), 3000);
    }
}
