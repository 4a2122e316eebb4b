/*
 * Hidden-by-default overlay that lets the local user end the current remote control of their
 * camera and asks them to approve or decline control requests. A weak inner message handler
 * receives four conference message types and dispatches them to the view. A grant shows a tip, a
 * give-up hides the view, a toolbar change shows or hides it, and a request opens a dialog. The
 * view is shown only while the video object reports a controlling user other than 0. Open request
 * dialogs are kept per requesting user id, at most one each, and are dismissed on detach.
 */
package com.belrozo.videobox.confapp.meeting.confhelper;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.common.CommonConstants;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.utils.CredentialProvider;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.view.ConfFragmentDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMTextButton;
import us.zoom.videomeetings.R;

public class ZmStopCameraCtrlView
        extends FrameLayout {
    static final String TAG = "ZmStopCameraCtrlView";

    /**
     * Message types the handler subscribes to; all instances share this set, which the static
     * block fills once.
     */
    private static final HashSet<ZmConfInnerMsgType> mMonitorConfInnerMsgTypes;

    private ZMTextButton mBtnStopCtrlCam;

    @Nullable
    private MyWeakConfInnerHandler mWeakStopCtrlCamHandler;

    /**
     * Open request dialogs keyed by requesting user id; an entry is added just before show and
     * removed by that dialog's dismiss listener.
     */
    private final HashMap<Long, ZMAlertDialog> mMapFeccDialogs;

    static {
        mMonitorConfInnerMsgTypes = new HashSet<>();

        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.FECC_USER_CTRL_MY_CAM);
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.FECC_USER_GIVEUP_MY_CAM);
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.TOOLBAR_VISIBILITY_CHANGED);
        mMonitorConfInnerMsgTypes.add(ZmConfInnerMsgType.FECC_USER_REQUEST_CTRL);
    }

    public ZmStopCameraCtrlView(Context context) {
        super(context);

        this.mBtnStopCtrlCam = null;
        this.mMapFeccDialogs = new HashMap<>();

        initView();
    }

    public ZmStopCameraCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mBtnStopCtrlCam = null;
        this.mMapFeccDialogs = new HashMap<>();

        initView();
    }

    public ZmStopCameraCtrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mBtnStopCtrlCam = null;
        this.mMapFeccDialogs = new HashMap<>();

        initView();
    }

    private void initView() {

        // Inflates the layout with this FrameLayout as the parent, so the button becomes its
        // child.
        inflate(getContext(), R.layout.zm_stop_camera_control, this);

        this.mBtnStopCtrlCam = findViewById(R.id.btnStopCameraControl);

        // The listener is set on the whole view, not on mBtnStopCtrlCam, so a tap anywhere in it
        // opens the confirmation dialog.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStopBtn();
            }
        });
        // Starts hidden; only show makes it visible.
        setVisibility(View.GONE);

        // The field has no initializer, so during construction the first branch runs; the else
        // branch only re-points a handler that already exists.
        if (this.mWeakStopCtrlCamHandler == null) {
            this.mWeakStopCtrlCamHandler = new MyWeakConfInnerHandler(this);
        } else {
            this.mWeakStopCtrlCamHandler.setTarget(this);
        }

        // Registration happens at construction and again at each attach. The matching removal,
        // with the dismissal of the open request dialogs, is in onDetachedFromWindow.
        ConfUiCommandHelper.addConfInnerMsgTypes(this, ZmUISessionType.View, this.mWeakStopCtrlCamHandler, mMonitorConfInnerMsgTypes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConfUiCommandHelper.addConfInnerMsgTypes(this, ZmUISessionType.View, this.mWeakStopCtrlCamHandler, mMonitorConfInnerMsgTypes);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mWeakStopCtrlCamHandler != null) {
            ConfUiCommandHelper.removeConfInnerMsgTypes(this, ZmUISessionType.View, this.mWeakStopCtrlCamHandler, mMonitorConfInnerMsgTypes, true);
        }
        // Each dialog's dismiss listener takes it out of the map, so the loop runs over a copy.
        for (ZMAlertDialog dialog : new ArrayList<>(mMapFeccDialogs.values())) {
            dialog.dismiss();
        }
    }

    private void onClickStopBtn() {
        ZMLog.i("ZmStopCameraCtrlView", "onClickStopBtn");

        final ConfActivity confActivity = getConfActivity();
        // Without a ConfActivity context no dialog can be built, so the error is reported and the
        // click does nothing more.
        if (confActivity == null) {
            CredentialProvider.reportError("Please note : Exception happens");
            return;
        }

        String title = confActivity.getString(R.string.zm_fecc_btn_stop_cam_ctrl_dialog_245134);
        ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(confActivity).setTitle(title);

        builder.setPositiveButton(R.string.zm_btn_stop_245134, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The view is hidden before the stop command, so it disappears even if
                // stopControlOthersCam returns early.
                setVisibility(View.GONE);
                stopControlOthersCam();
            }
        });
        builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void stopControlOthersCam() {
        ConfActivity confActivity = getConfActivity();
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if ((videoObj == null) || (confActivity == null)) {
            CredentialProvider.reportError("Please note : Exception happens");
            return;
        }

        // A result of 0 means no one controls the camera, so no command is sent and no tip is
        // shown.
        long userId = videoObj.whoControlTheCam(0L);

        if (userId == 0L) {
            return;
        }

        // Command 12 is the same code sent when a control request is declined.
        videoObj.handleFECCCmd(12, userId);

        // The tip names the local user through the zm_qa_you string and is shown for the common
        // tip duration under the fecc_abort_control tag.
        String tip = confActivity.getString(R.string.zm_fecc_msg_stop_245134, confActivity.getString(R.string.zm_qa_you));
        ConfFragmentDialogHelper.showTip(confActivity.getSupportFragmentManager(), "fecc_abort_control", tip, CommonConstants.TIP_DURATION);
    }

    /**
     * The visible flag counts only while someone controls the camera: with the toolbar shown
     * (true) and controller 0 the view is hidden, and with controller 42 it is shown.
     */
    private void show(boolean visible) {

        long userId = getTheUserControlMyCam();
        if (userId == 0L) {
            setVisibility(View.GONE);

            return;
        }

        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private long getTheUserControlMyCam() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();

        if (videoObj != null) {
            // A missing video object also yields 0, so callers cannot tell it apart from having no
            // controller.
            return videoObj.whoControlTheCam(0L);
        }

        return 0L;
    }

    private void onUserControlMyCam(long userId) {
        ZMLog.d("ZmStopCameraCtrlView", "onUserControlMyCam");
        // The tip needs the video object, a user found for the id and a ConfActivity context; if
        // any one is missing, nothing is shown.
        if (ConfMgr.getInstance().getVideoObj() == null) {
            return;
        }

        ConfActivity confActivity = getConfActivity();
        CmmUser userById = ConfMgr.getInstance().getUserById(userId);
        if ((userById == null) || (confActivity == null)) {
            return;
        }

        String tip = confActivity.getString(R.string.zm_fecc_msg_be_controlled_245134, ZmStringUtils.safeString(userById.getScreenName()));
        ConfFragmentDialogHelper.showTip(confActivity.getSupportFragmentManager(), "fecc_appreoved", tip, CommonConstants.TIP_DURATION);
    }

    /**
     * Returns an empty string when the requester or the activity is missing, or when another user
     * holds control but cannot be found.
     */
    private String getPromptMessage(CmmUser userById) {
        String message = "";
        final ConfActivity confActivity = getConfActivity();
        if ((userById == null) || (confActivity == null)) {
            return message;
        }

        long userId = getTheUserControlMyCam();
        // With no current controller the text is a plain request; otherwise it names both the
        // requester and the current controller as a take-over.
        if (userId == 0L) {
            message = confActivity.getString(
                    R.string.zm_fecc_msg_request_245134,
                    ZmStringUtils.safeString(userById.getScreenName())
            );
        } else {
            CmmUser controllerUser = ConfMgr.getInstance().getUserById(userId);
            if (controllerUser != null) {
                message = confActivity.getString(
                        R.string.zm_fecc_msg_request_take_over_245134,
                        ZmStringUtils.safeString(userById.getScreenName()),
                        ZmStringUtils.safeString(controllerUser.getScreenName())
                );
            }
        }
        return message;
    }

    @Nullable
    private ConfActivity getConfActivity() {
        Context context = getContext();
        // Works only when the view's context is the ConfActivity itself; any other context,
        // including a wrapper around it, yields null.
        if (!(context instanceof ConfActivity)) {
            return null;
        }
        return (ConfActivity) context;
    }

    private void onUserReqestControlMyCam(final long userId) {
        // A new request from a user whose dialog is still open is dropped, so dialogs for the same
        // user never stack.
        if (this.mMapFeccDialogs.containsKey(userId)) {
            return;
        }
        CmmUser userById = ConfMgr.getInstance().getUserById(userId);
        if (userById == null) {
            ZMLog.w("ZmStopCameraCtrlView", "handleOnVideoFECCCmd, cannot find user by ID: %d", userId);
            return;
        }

        String message = getPromptMessage(userById);
        final ConfActivity confActivity = getConfActivity();
        if (confActivity == null) {
            return;
        }

        ZMAlertDialog.Builder builder = (new ZMAlertDialog.Builder(confActivity))
                .setTitle(message);

        builder.setPositiveButton(R.string.zm_fecc_btn_approve, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                approveMyCameraWasControlled(true, userId);
            }
        });
        builder.setNegativeButton(R.string.zm_fecc_btn_decline, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                approveMyCameraWasControlled(false, userId);
            }
        });

        ZMAlertDialog dialog = builder.create();
        // Removing the entry on dismiss frees the user id for a later request, including when
        // onDetachedFromWindow dismisses the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMapFeccDialogs.remove(userId);
            }
        });
        // Not cancelable, so the back key or an outside touch cannot close it without an answer.
        dialog.setCancelable(false);
        this.mMapFeccDialogs.put(userId, dialog);
        dialog.show();
    }

    private void approveMyCameraWasControlled(boolean approved, long userId) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return;
        }
        // On approval the granted-control tip is shown first; then command 13 is sent for approval
        // or 12 for a decline, and only if the video object exists.
        if (approved) {
            onUserControlMyCam(userId);
        }
        int cmd = 13;
        if (!approved) {
            cmd = 12;
        }
        videoObj.handleFECCCmd(cmd, userId);
    }

    private static class MyWeakConfInnerHandler
            extends InnerMsgHandler<ZmStopCameraCtrlView> {

        private static final String TAG = "MyWeakConfInnerHandler in ZmStopCameraCtrlView";

        public MyWeakConfInnerHandler(@NonNull ZmStopCameraCtrlView view) {
            super(view);
        }

        @Override
        public <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
            ZMLog.d("MyWeakConfInnerHandler in ZmStopCameraCtrlView", "handleInnerMsg msg=%s mRef=" + this.mRef, msg.toString());
            // Returns false, leaving the message unhandled, when the reference or the view it held
            // is gone.
            if (this.mRef == null) {
                return false;
            }

            ZmStopCameraCtrlView stopCtrlCamera = this.mRef.get();
            if (stopCtrlCamera == null) {
                return false;
            }
            T data = msg.getData();

            // Each of the four subscribed types returns true even when the payload has the wrong
            // type, so the message is used up with no effect; any other type returns false.
            switch (msg.getType()) {
                case FECC_USER_CTRL_MY_CAM:
                    if ((data instanceof Long)) {
                        stopCtrlCamera.onUserControlMyCam(((Long) data).longValue());
                    }
                    return true;
                case FECC_USER_GIVEUP_MY_CAM:
                    // Always hides, because show(false) ends in GONE whoever controls the camera.
                    stopCtrlCamera.show(false);
                    return true;
                case TOOLBAR_VISIBILITY_CHANGED:
                    if ((data instanceof Boolean)) {
                        stopCtrlCamera.show(((Boolean) data).booleanValue());
                    }
                    return true;
                case FECC_USER_REQUEST_CTRL:
                    if ((data instanceof Long)) {
                        stopCtrlCamera.onUserReqestControlMyCam(((Long) data).longValue());
                    }
                    return true;
            }
            return false;
        }
    }
}
