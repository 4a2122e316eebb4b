/*
 * Static helpers that start or join meetings from outside the conference UI and report join
 * results back to the user. runWhenConfProcessReady polls on a shared main Handler until the
 * application reports the conference process ready, or gives up. joinScheduledMeeting picks
 * between starting the meeting, opening a web URL, or checking for an existing call.
 * joinMeetingById builds a ZMJoinById from either the meeting id or the meeting number.
 * showJoinOnZoomResult and joinConfOnProcessReady queue work on the activity's event task manager
 * so it runs when a ZMActivity receiver is available. Joining ends in launchConfActivity, which
 * starts the conference screen with the wrapper attached.
 */
package com.belrozo.videobox.utils.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMJoinById;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZMStartMeeting;
import com.belrozo.videobox.confapp.meeting.premeeting.joinscene.ZmCheckExistingCall;
import com.belrozo.videobox.fragment.JoinOnZoomFailedDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.tracking.ConfSecurityTracker;
import com.belrozo.videobox.util.ActivityStartHelper;
import com.belrozo.videobox.util.WebLinkUtils;
import com.belrozo.videobox.utils.web.WebUtils;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDialogUtils;
import us.zoom.androidlib.utils.ZmOsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;

public final class PreMeetingUtils {
    private static final String logTag = "PreMeetingUtils";

    /**
     * The same tag is used to dismiss the waiting dialog in showJoinOnZoomResult and in
     * joinConfAfterDialog.
     */
    @NonNull
    public static final String joinOnZoomDialogTag = "join_onzoom_waiting_dialog";

    /**
     * Created during class initialisation, so it binds to that thread's Looper, and every polling
     * retry runs on that thread.
     */
    @NonNull
    private static Handler mainHandler = new Handler();

    /**
     * 在预加载会议界面和Process完成initialize后自动执行
     *
     * @param runnable like ()->{}
     * @param maxTimeInMillis 本次执行的最大等待时间（轮询等待时间）
     */
    public static void runWhenConfProcessReady(@NonNull Runnable runnable,
                                               long maxTimeInMillis) {

        // A ready process runs the runnable synchronously on the caller's thread, with no posting.
        if (VideoBoxApplication.getInstance().isConfProcessReady()) {
            // 完成了，则立即执行
            runnable.run();
            return;
        }

        // Each retry waits 20 ms and lowers the budget by 20. For example, 100 gives checks at
        // budgets 100, 80, 60, 40, 20 and 0, after which it gives up. A budget of zero or less
        // allows one check only.
        if (maxTimeInMillis > 0) {
            // 未完成，则递归等待重试
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runWhenConfProcessReady(runnable, maxTimeInMillis - 20);
                }
            }, 20L);
        } else {
            // 如果等待了足够长时间，没有完成，则认为出错了，需要重新走启动流程
            VideoBoxApplication.getInstance().setConfUIPreloaded(false);
        }
    }

    /**
     * 加入预定会议
     */
    public static void joinScheduledMeeting(@NonNull Context context,
                                            @NonNull ScheduledMeetingItem item,
                                            boolean isAllowWebSignOn) {
        boolean isCanStartMeetingForMySelf = item.ismIsCanStartMeetingForMySelf();
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        boolean isJoinMeetingByTicketEnable = false;
        if (userProfile != null) {
            isJoinMeetingByTicketEnable = userProfile.isJoinMeetingByTicketEnable();
        }
        boolean isEventDirectMeeting = item.ismIsEventDirectMeeting();
        // Event direct meetings take this branch only when ticket join is off: a user who can
        // start the meeting starts it, and anyone else gets the event join URL in the browser.
        if (isEventDirectMeeting && !isJoinMeetingByTicketEnable) {
            if (isCanStartMeetingForMySelf) {
                startScheduledMeeting(context, item, isAllowWebSignOn);
            } else {
                WebUtils.openUrl(context, item.getmEventDirectMeetingJoinUrl());
            }
        } else if (isCanStartMeetingForMySelf && ZmStringUtils.isEmptyOrNull(item.getmJoinUrlDomain())
                && !isEventDirectMeeting) {
            // Starts directly only for a non-event meeting the user can start whose join URL
            // domain is empty.
            startScheduledMeeting(context, item, isAllowWebSignOn);
        } else {
            // The personal link is the default. Event meetings reach this branch only with ticket
            // join enabled, and then use the join URL or the event URL depending on start rights.
            String meetingLink = item.getPersonalLink();
            if (isEventDirectMeeting) {
                meetingLink = isCanStartMeetingForMySelf ? item.getJoinMeetingUrl() : item.getmEventDirectMeetingJoinUrl();
            }
            // With a context that is not a ZMActivity, this branch does nothing.
            if (context instanceof ZMActivity) {
                new ZmCheckExistingCall((ZMActivity) context, item, meetingLink);
            }
        }
    }

    private static void startScheduledMeeting(@NonNull Context context,
                                              @NonNull ScheduledMeetingItem item,
                                              boolean isAllowWebSignOn) {
        if (context instanceof ZMActivity) {
            // Nothing is started for a non-ZMActivity context. Tracking happens only when
            // startConfrence returns 0, and the web sign-on flag picks which tracker call is made.
            ZMStartMeeting startMeeting = new ZMStartMeeting(item.getMeetingNo(), item.getId());
            int ret = startMeeting.startConfrence(context);
            if (ret == 0){
                if (isAllowWebSignOn) {
                    ConfSecurityTracker.trackStartMeetingWithWebSignOn(item);
                }else {
                    ConfSecurityTracker.trackStartMeeting(item);
                }
            }
        }
    }

    /**
     * 按会议ID或会议号入会，入会名为当前登录用户名
     */
    public static void joinMeetingById(@NonNull Context context, long meetingId, @Nullable String meetingNo, @Nullable String displayName,
                                       @Nullable String vanityID, @Nullable String appPrivilegeToken, boolean isOnlyGuest, @Nullable String jwtToken) {
        String joinNameFinal;
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile != null) {
            joinNameFinal = profile.getUserName();
        } else {
            // Without a signed-in profile, the join name is an empty string.
            joinNameFinal = "";
        }
        // A nonzero id uses the id constructor, which also passes vanityID and appPrivilegeToken.
        // Guest-only joins, or an id of 0, use meetingNo instead and drop those two values.
        if (meetingId != 0 && !isOnlyGuest) {
            new ZMJoinById(meetingId, joinNameFinal, displayName, vanityID, appPrivilegeToken, jwtToken).startConfrence(context);
        } else {
            new ZMJoinById(joinNameFinal, meetingNo, displayName, isOnlyGuest, jwtToken).startConfrence(context);
        }
    }

    /**
     * Returns false when no user profile exists.
     */
    private static boolean isJoinMeetingByTicketEnabled() {
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        if (profile != null) {
            return profile.isJoinMeetingByTicketEnable();
        }
        return false;
    }


    /**
     * 同步 activity active状态中处理
     */
    public static void showJoinOnZoomResult(@NonNull ZMActivity context, String name, String userName, String url, int opType, int ret) {
        ZMLog.i(logTag, "joinOnZoomResult");
        // The action is queued and runs later on whichever ZMActivity receives it, which need not
        // be the context instance passed in.
        context.getNonNullEventTaskManagerOrThrowException()
                .pushLater("sinkJoinOnZoomResult",
                        new EventAction("sinkJoinOnZoomResult") {
                            @Override
                            public void run(@NonNull IUIElement receiver) {
                                if (receiver instanceof ZMActivity) {
                                    ZMActivity activity = (ZMActivity) receiver;
                                    ZMLog.i(logTag, "joinOnZoomResult activity1==" + activity);
                                    // The waiting dialog is dismissed for every result, including
                                    // success (ret 0).
                                    ZmDialogUtils.dismissWaitingDialog(activity.getSupportFragmentManager(),
                                            joinOnZoomDialogTag);
                                    // A result of 0, or an inactive activity, stops here with no
                                    // further UI.
                                    if (ret != 0 && activity.isActive()) {
                                        // Result 6 opens the returned URL only if it is non-empty.
                                        // With an empty URL it falls through to the failure
                                        // dialog.
                                        if (ret == 6 && !ZmStringUtils.isEmptyOrNull(url)) {
                                            WebLinkUtils.openWebLink(activity, url, "");
                                        } else {
                                            // When both names are empty, the dialog is built from
                                            // the operation type as text, so opType 3 becomes "3";
                                            // otherwise the user and meeting names are shown.
                                            if (ZmStringUtils.isEmptyOrNull(name) && ZmStringUtils.isEmptyOrNull(userName)) {
                                                JoinOnZoomFailedDialog.newInstance("" + opType)
                                                        .showNow(activity.getSupportFragmentManager(), JoinOnZoomFailedDialog.class.getName());
                                            } else {
                                                JoinOnZoomFailedDialog.newInstance(userName, name)
                                                        .showNow(activity.getSupportFragmentManager(), JoinOnZoomFailedDialog.class.getName());
                                            }
                                        }
                                    }
                                }

                            }
                        });
    }

    /**
     * Android Q 及以上且显示了dialog时，等待会议进程就绪后再入会。
     *
     * @param context 用于 launchConfActivity 的 context
     * @param zmConfIntentWrapper 用于创建入会的 intent
     * @param isDialogShow 调用此接口的page，是否显示了dialog。显示了则需要关闭。
     */
    public static void joinConfOnProcessReady(@NonNull Context context,
                                              @NonNull ZMConfIntentWrapper zmConfIntentWrapper,
                                              boolean isDialogShow) {

        // Joining is deferred only when all three hold: a dialog is shown, the context is a
        // ZMActivity, and the OS is Android Q or newer. Any other case joins immediately.
        if (isDialogShow && context instanceof ZMActivity && ZmOsUtils.isAtLeastQ()) {
            ZMActivity zmActivity = (ZMActivity) context;

            // 在会议进程就绪之后，执行入会
            zmActivity.getNonNullEventTaskManagerOrThrowException().pushLater(
                    "sinkConfProcessReadly", new EventAction("sinkConfProcessReadly") {
                @Override
                public void run(@NonNull IUIElement receiver) {
                    if (receiver instanceof ZMActivity) {
                        // The deferred path always passes true, so the dialog is dismissed on the
                        // receiving activity.
                        joinConfAfterDialog((ZMActivity) receiver, zmConfIntentWrapper, true);
                    }
                }
            });
        } else {
            // The immediate path keeps the caller's flag, so a non-ZMActivity context with a
            // dialog skips the dismissal.
            joinConfAfterDialog(context, zmConfIntentWrapper, isDialogShow);
        }
    }

    /**
     * 关闭弹出的对话框后启动会议界面。
     */
    private static void joinConfAfterDialog(@NonNull Context context,
                                            @NonNull ZMConfIntentWrapper zmConfIntentWrapper,
                                            boolean isDialogShow) {

        // 关闭弹出的dialog
        if (isDialogShow && context instanceof ZMActivity) {
            ZMActivity zmActivity = (ZMActivity) context;
            // The dialog is dismissed only on an active activity, but the conference screen is
            // launched either way.
            if (zmActivity.isActive()) {
                ZmDialogUtils.dismissWaitingDialog(zmActivity.getSupportFragmentManager(),
                        joinOnZoomDialogTag);
            }
        }

        // 执行此方法会跳转会议UI
        launchConfActivity(context, zmConfIntentWrapper);
    }

    /**
     * 创建会议 intent 并启动会议界面
     *
     * @param context Activity
     * @param wrapper 用于创建入会的 intent
     */
    public static void launchConfActivity(@NonNull Context context,
                                          @NonNull ZMConfIntentWrapper wrapper) {
        try {
            // A null intent means nothing is launched and nothing is logged.
            Intent intent = wrapper.createIntent(context);
            if (intent != null) {
                ZMLog.d(logTag, "launchConfActivity");
                // The wrapper travels with the intent under the "confintent" key.
                intent.putExtra("confintent", wrapper);
                ActivityStartHelper.startActivity(context, intent);
            }
        } catch (Exception e) {
            // Any exception from creating the intent or starting the activity is logged and
            // swallowed, so callers get no failure signal.
            ZMLog.e(logTag, "runOnConfProcessReady: e" + e);
        }
    }
}
