/*
 * A floating picture-in-picture view that renders one user's video or screen share inside a
 * FrameLayout parent, sized to about 5% of the display area with the source's aspect ratio and
 * docked to a corner by gravity plus margins. onStartRunning computes the ratio, then the size,
 * then the corner layout. Handlers registered on attach and removed on detach forward conference
 * messages to the current render unit or trigger a resize. GestureHandler handles taps and drags:
 * a drag moves the view by translation and, on release, picks a new corner from fling direction or
 * drop position and animates there. The dragging flag makes updateLayout a no-op while a finger
 * moves the view.
 */
package com.belrozo.videobox.view.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.TransitionManager;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ipc.event.AspectModeEvent;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleUserSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.share.ZmUserShareRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmEmojiUserVideoRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.uservideo.ZmUserVideoRenderUnit;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.listener.InnerMsgHandler;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.util.ViewRenderHelper;
import com.belrozo.videobox.utils.meeting.AudioHelper;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.util.ZmGestureDetector;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmUIUtils;

public class ThumbnailRenderView extends ZmSingleUserSubscribingView {

    private static final String LOG_TAG = ThumbnailRenderView.class.getName();

    /**
     * Callback reached only through onThumbnailClicked, so both gesture taps and accessibility
     * clicks pass the same fast-click filter before it fires.
     */
    public interface ThumbnailListener {

        /**
         * called when user clicks this view.
         */
        void onThumbnailClick();
    }

    /**
     * Margins are in dp and converted to pixels once in initView; in updateLayout the top and
     * bottom values act only as minimums against the visible bar heights.
     */
    private final static float MARGIN_LEFT_DP = 16.f;

    private final static float MARGIN_RIGHT_DP = 16.f;

    private final static float MARGIN_TOP_DP = 16.f;

    private final static float MARGIN_BOTTOM_DP = 26.f;

    private final static float ROUND_RADIUS_DP = 10.f;

    private final static int ROUND_RADIUS_DP_INT = 10;

    private final static String BACKGROUND_COLOR_HEX = "#FF222222";

    /**
     * Width over height, so 0.75 is a portrait shape; setDefaultRatio also uses it for portrait
     * displays.
     */
    private final static float DEFAULT_ASPECT_RATIO = 3.f / 4;

    /**
     * Combined with gravityVertical in updateLayout; the view starts at RIGHT|TOP, and only the
     * snap methods in GestureHandler change the two values after a drag.
     */
    private int gravityHorizontal;

    private int gravityVertical;

    private int marginTop;

    private int marginRight;

    private int marginBottom;

    private int marginLeft;

    private int roundRadius;

    private int backgroundColor;

    /**
     * True from onDragBegan until the end of onDragFinished; while set, updateLayout returns early
     * so an incoming layout refresh cannot pull the view away from the finger.
     */
    private boolean dragging;

    /**
     * Translation at the moment the drag starts; onDragging adds the total finger offset to these
     * values rather than accumulating per-event deltas.
     */
    private float dragStartTranslationX;

    private float dragStartTranslationY;

    /**
     * Speed in pixels per second that a release must exceed to count as a fling, six times the
     * platform's minimum fling velocity.
     */
    private int flingVelocityThreshold;

    @Nullable
    private ThumbnailListener eventListener;

    /**
     * conf inner msgs that are consumed by the current view.
     */
    @NonNull
    private final static HashSet<ZmConfInnerMsgType> CONF_INNER_MSGS = new HashSet<>();

    /**
     * interested conf ui commands.
     */
    @NonNull
    private final static HashSet<ZmConfUICmdType> CONF_UI_CMDS = new HashSet<>();

    /**
     * Each handler is bound to this view at construction and is registered and unregistered
     * together with the static type sets in onAttachedToWindow and onDetachedFromWindow.
     */
    @NonNull
    private final ThumbnailInnerMsgHandler innerMsgHandler = new ThumbnailInnerMsgHandler(this);

    @NonNull
    private final UiCommandHandler uiCmdHandler = new UiCommandHandler(this);

    static {
        // The sets are static, filled once at class load and shared by every instance as the
        // filter of message types each view subscribes to.
        CONF_INNER_MSGS.add(ZmConfInnerMsgType.REFRESH_THUMBNAIL_LAYOUT);
        CONF_INNER_MSGS.add(ZmConfInnerMsgType.IN_SCENE_AFTER_SWITCH_CAMERA);
        CONF_INNER_MSGS.add(ZmConfInnerMsgType.IN_SCENE_BEFORE_SWITCH_CAMERA);

        CONF_UI_CMDS.add(ZmConfUICmdType.USER_STATUS_CHANGED);
        CONF_UI_CMDS.add(ZmConfUICmdType.USERS_STATUS_CHANGED);
        CONF_UI_CMDS.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        CONF_UI_CMDS.add(ZmConfUICmdType.PT_COMMON_EVENT);
    }

    @Nullable
    private ZmGestureDetector gestureDetector;

    /**
     * view aspect ratio (width / height).
     */
    private float aspectRatio;

    public ThumbnailRenderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ThumbnailRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThumbnailRenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so every instance has its margins, radius, background,
     * gesture detector and default 0.75 ratio before it is attached.
     */
    private void initView(@NonNull Context context) {
        gravityHorizontal = Gravity.RIGHT;
        gravityVertical = Gravity.TOP;
        marginLeft = ZmUIUtils.dip2px(context, MARGIN_LEFT_DP);
        marginRight = ZmUIUtils.dip2px(context, MARGIN_RIGHT_DP);
        marginTop = ZmUIUtils.dip2px(context, MARGIN_TOP_DP);
        marginBottom = ZmUIUtils.dip2px(context, MARGIN_BOTTOM_DP);
        roundRadius = ZmUIUtils.dip2px(context, ROUND_RADIUS_DP);
        backgroundColor = Color.parseColor(BACKGROUND_COLOR_HEX);
        aspectRatio = DEFAULT_ASPECT_RATIO;

        // For example, a scaled minimum fling velocity of 150 px/s gives a threshold of 900 px/s.
        flingVelocityThreshold = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 6;

        gestureDetector = new ZmGestureDetector(context);
        gestureDetector.setOnGestureListener(new GestureHandler());

        // The corner radius is applied again in createRenderUnit whenever a new render unit is
        // built.
        setRoundRadius(roundRadius);
        setBackgroundColor(backgroundColor);

        // onTouchEvent hands every touch to the gesture detector, so this listener is reached
        // mainly through accessibility clicks; it acts only when spoken feedback is on, so a
        // normal tap is not reported twice.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(v.getContext())) {
                    // Spoken feedback is on: treat the click as a thumbnail click.
                    onThumbnailClicked();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions are scoped to the Main_Thumbnail session type, and each removal in
        // onDetachedFromWindow mirrors one of these calls.
        ConfUiCommandHelper.addConfInnerMsgTypes(this, ZmUISessionType.Main_Thumbnail,
                innerMsgHandler, CONF_INNER_MSGS);
        ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.Main_Thumbnail,
                uiCmdHandler, CONF_UI_CMDS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 结束父布局中尚未完成的过渡动画
        ViewParent parent = getParent();
        // Pending transitions in the parent are ended so that no animation keeps running against a
        // view that is leaving the window.
        if (parent instanceof ViewGroup) {
            TransitionManager.endTransitions((ViewGroup) parent);
        }

        ConfUiCommandHelper.removeConfInnerMsgTypes(this, ZmUISessionType.Main_Thumbnail,
                innerMsgHandler, CONF_INNER_MSGS, true);
        ConfUiCommandHelper.removeConfUICommands(this, ZmUISessionType.Main_Thumbnail, uiCmdHandler, CONF_UI_CMDS, true);
    }

    /**
     * @param userId            user id
     */
    @Override
    public void onStartRunning(int confinstType, final long userId) {
        // The ratio and size must be computed after the superclass has set up the render unit,
        // because the ratio is read from that unit; the layout is then reset to the current corner
        // with no translation.
        super.onStartRunning(confinstType, userId);
        updateRatioAndSize();
        updateLayout(false, 0.f, 0.f);
    }

    @Override
    public void onStopRunning(boolean coverImageChanged) {
        super.onStopRunning(coverImageChanged);

        // Ends any corner-snap animation still running in the parent once rendering stops.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            TransitionManager.endTransitions((ViewGroup) parent);
        }
    }

    /**
     * Read only in createRenderUnit, so it must be set before a render unit exists; once a unit is
     * cached, changing it has no effect.
     */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    private boolean showShare;

    public void setEventListener(@Nullable ThumbnailListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    @NonNull
    public ZmBaseRenderUnit createRenderUnit(int aConfinstType, int userId, int displayMode) {
        // An existing unit is returned as is, so the share-or-video choice below is made once per
        // unit, while mRenderingUnit is null.
        if (mRenderingUnit != null) {
            return mRenderingUnit;
        }
        // 重新设置圆角
        setRoundRadius(roundRadius);
        ZmBaseRenderUnit renderUnit;
        if (showShare) {
            renderUnit = new ZmUserShareRenderUnit(aConfinstType, userId, displayMode);
            renderUnit.setId("ThumbnailRenderShare");
        } else {
            renderUnit = new ZmEmojiUserVideoRenderUnit(aConfinstType, userId, displayMode);
            renderUnit.setId("ThumbnailRenderVideo");
        }
        return renderUnit;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // After construction the detector is non-null, so every touch is consumed here and the
        // superclass never sees it.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("GetContentDescriptionOverride")
    @Override
    public CharSequence getContentDescription() {
        // Once a render unit exists, screen readers hear the unit's own description, such as the
        // user being shown.
        if (mRenderingUnit == null) {
            return super.getContentDescription();
        } else {
            return mRenderingUnit.getAccessibilityDescription();
        }
    }

    public long getUserId() {
        // Returns 0 when no unit exists or the unit is neither a video nor a share unit;
        // updateRatioFromRenderUnit treats 0 as no user and leaves the ratio unchanged.
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            return ((ZmUserVideoRenderUnit) mRenderingUnit).getUserId();
        } else if (mRenderingUnit instanceof ZmUserShareRenderUnit) {
            return ((ZmUserShareRenderUnit) mRenderingUnit).getUserId();
        }
        return 0L;
    }

    public int getConfInstType() {
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            return ((ZmUserVideoRenderUnit) mRenderingUnit).getConfInstType();
        } else if (mRenderingUnit instanceof ZmUserShareRenderUnit) {
            return ((ZmUserShareRenderUnit) mRenderingUnit).getConfInstType();
        }
        return 0;
    }

    public final void updateLayout(boolean beginDelayTransition, float extraTransX, float extraTransY) {
        // Returning here leaves the drag's translation in place; onDragFinished clears dragging
        // before its posted call reaches this check.
        if (dragging) {
            // 拖拽过程中不响应
            return;
        }
        int bottomBarHeight = 0;
        int topBarHeight = 0;

        // Outside ConfActivity both heights stay 0, so the dp margins alone decide the position;
        // the added 10 is in pixels, not dp.
        Activity activity = ZmUIUtils.getActivityFromView(this);
        if (activity instanceof ConfActivity) {
            // 与顶栏和底栏保持10px间距
            topBarHeight = ((ConfActivity) activity).getTopBarVisibleHeight() + 10;
            bottomBarHeight = ((ConfActivity) activity).getToolbarVisibleHeight() + 10;
        }

        // The transition has to begin before translation and layout params change so it can record
        // the start state and animate to the new one.
        if (beginDelayTransition) {
            ViewParent p = getParent();
            if (p instanceof ViewGroup) {
                TransitionManager.beginDelayedTransition((ViewGroup) p);
            }
        }
        setTranslationX(extraTransX);
        setTranslationY(extraTransY);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        // Whichever is larger wins; for example, with marginTop at 48 px and a visible top bar of
        // 120 px, the top margin becomes 130 px and the thumbnail clears the bar.
        lp.topMargin = Math.max(topBarHeight, marginTop);
        lp.bottomMargin = Math.max(bottomBarHeight, marginBottom);
        // Gravity selects the corner, and the margins of that corner's two edges keep the view off
        // the screen edges and bars.
        lp.gravity = gravityHorizontal | gravityVertical;
        setLayoutParams(lp);
    }

    private void updateRatioAndSize() {
        ZMLog.i(LOG_TAG, "updateRatioAndSize");
        // The ratio must be updated first, because the size calculation reads aspectRatio.
        updateRatioFromRenderUnit();
        updateViewSizeAccordingToRatio();
    }

    private void updateRatioFromRenderUnit() {
        // Each branch changes aspectRatio only when it finds usable data, so otherwise the
        // previous ratio, or the 0.75 default, stays in effect.
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            long userId = ((ZmUserVideoRenderUnit) mRenderingUnit).getUserId();
            if (userId != 0) {
                updateViewRatioForVideo(userId);
            }
            return;
        } else if (mRenderingUnit instanceof ZmUserShareRenderUnit) {
            int confInstType = ((ZmUserShareRenderUnit) mRenderingUnit).getConfInstType();
            long userId = ((ZmUserShareRenderUnit) mRenderingUnit).getUserId();
            if (userId != 0) {
                updateViewRatioForShare(confInstType, userId);
            }
            return;
        }
    }

    private void updateViewRatioForShare(int confInstType, long userId) {
        ZMLog.i(LOG_TAG, "updateViewRatioForShare");
        // The share resolution is read from the conference instance given by the unit's own type;
        // a missing share object keeps the current ratio.
        ShareSessionMgr shareObj = ConfInstMgr.getInstance().getConfInst(confInstType).getShareObj();
        if (shareObj == null) {
            return;
        }
        VideoSize vs = shareObj.getShareDataResolution(userId);
        // A zero or negative dimension is ignored; for example, 1920x1080 gives a ratio of about
        // 1.78.
        if (vs.width > 0 && vs.height > 0) {
            this.aspectRatio = 1.0f * vs.width / vs.height;
        }
    }

    private void updateViewRatioForVideo(long userId) {
        ZMLog.i(LOG_TAG, "updateViewRatioForVideo");
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return;
        }
        // Type 2 takes the ratio from the video resolution, type 0 falls back to a ratio chosen
        // from the display orientation, and any other type leaves the ratio as it is.
        int videoType = videoSessionMgr.getVideoTypeByID(userId);
        if (videoType == 2) {
            updateViewRatioForVideoResolution(userId);
        } else if (videoType == 0) {
            setDefaultRatio();
        }
    }

    private void updateViewRatioForVideoResolution(long userId) {
        long heightPixels = 0;
        long widthPixels = 0;
        long resolution = 0;
        // For the local user the ratio follows device rotation: at 90 or 270 degrees the frame is
        // 3:4 (0.75), otherwise 4:3 (about 1.33).
        if (MeetingUtils.isMyselfInConf(1, userId)) {
            int orientation = AudioHelper.getDisplayRotation(VideoBoxApplication.getNonNullInstance(), true);
            if (orientation == 90 || orientation == 270) {
                widthPixels = 3;
                heightPixels = 4;
            } else {
                widthPixels = 4;
                heightPixels = 3;
            }
        } else {
            CmmUser cmmUser = ConfMgr.getInstance().getUserById(userId);
            if (cmmUser == null) {
                return;
            }
            ConfAppProtos.CmmVideoStatus vs = cmmUser.getVideoStatusObj();
            if (vs == null) {
                return;
            }
            // For example, 480 in the upper bits and 640 in the low 16 bits decode to a width of
            // 640 and a height of 480, a ratio of about 1.33; the shift pair keeps only the low 16
            // bits of the value.
            resolution = vs.getResolution();
            if (resolution != -1) {
                // 高位为高度，低16位为宽度
                widthPixels = resolution << 48 >> 48;
                heightPixels = resolution >> 16;
            }
        }
        // Leaves the ratio unchanged when the user or video status is missing, the resolution is
        // -1, or either side decodes to zero or less.
        if (heightPixels <= 0 || widthPixels <= 0) {
            return;
        }
        this.aspectRatio = 1.0f * widthPixels / heightPixels;
    }

    private void setDefaultRatio() {
        Point screenSize = getDisplaySize();
        // A landscape or square display gets 4:3, and a portrait display gets 3:4.
        if (screenSize.x >= screenSize.y) {
            this.aspectRatio = 4.0f / 3;
        } else {
            this.aspectRatio = DEFAULT_ASPECT_RATIO;
        }
    }

    private void updateViewSizeAccordingToRatio() {
        ZMLog.i(LOG_TAG, "updateViewSizeAccordingToRatio");
        final Point displaySize = getDisplaySize();
        // The area is 5% of the display, and height = sqrt(area / ratio) keeps width times height
        // equal to it; on a 1080x2340 display, 126360 px² at ratio 0.75 gives about 308x410.
        double totalSize = displaySize.x * displaySize.y * 5 / 100.;

        double height = Math.sqrt(totalSize / aspectRatio);
        double width = aspectRatio * height;

        // Each side is capped at 75% of the display side, keeping the ratio: a 10:1 ratio on
        // 1080x2340 gives a width of about 1124, capped to 810, with a height of 81.
        double maxWidth = (double) (displaySize.x * 3) / 4;
        double maxHeight = (double) (displaySize.y * 3) / 4;
        // 如果计算出的width height超过最大size，则修正最大size

        if (width > maxWidth) {
            width = maxWidth;
            height = width / aspectRatio;
        }
        if (height > maxHeight) {
            height = maxHeight;
            width = height * aspectRatio;
        }
        // Only width and height change here; position comes from the margins and gravity that
        // updateLayout sets.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) getLayoutParams();
        fl.width = (int) width;
        fl.height = (int) height;
        setLayoutParams(fl);
    }

    @NonNull
    private Point getDisplaySize() {
        // An Activity is preferred for measuring the display, falling back to the view's context
        // when no Activity is found.
        Context context = ZmUIUtils.getActivityFromView(this);
        if (context == null) {
            context = getContext();
        }
        Point ptDisplay = ZmUIUtils.getDisplayInfo(context);
        if (ptDisplay == null) {
            // Every size and snap calculation depends on this result, so a missing display fails
            // loudly instead of producing a zero size.
            throw new IllegalStateException("ThumbnailRenderView::getDisplaySize(), display=null");
        }
        return ptDisplay;
    }

    private void updateAspectMode() {
        ZMLog.i(LOG_TAG, "updateAspectMode");
        if (!(mRenderingUnit instanceof ZmUserVideoRenderUnit)) {
            return;
        }
        // Mode 1 is passed when video is set to fill the frame, and 0 otherwise; only video units
        // are updated.
        MeetingUtils.setVideoAspectMode(mRenderingUnit.getRenderInfo(), ViewRenderHelper.isVideoFullFill() ? 1 : 0);
    }

    private void updateShareDataSize(int confinstType, long userId) {
        if (!(mRenderingUnit instanceof ZmUserShareRenderUnit)) {
            return;
        }
        // 确定当前显示的share是否发生了size变更
        ZmUserShareRenderUnit shareRenderUnit = (ZmUserShareRenderUnit) this.mRenderingUnit;
        // Resizes only when the share whose size changed is the one this view shows, matched on
        // both conference type and user id.
        if (MeetingUtils.isSameUser(shareRenderUnit.getConfInstType(), shareRenderUnit.getUserId(),
                confinstType, userId)) {
            ZMLog.i(LOG_TAG, "updateShareDataSize");
            updateRatioAndSize();
        }
    }

    private void updateVideoDataSize(@NonNull List<Long> changeList) {
        if (!(mRenderingUnit instanceof ZmUserVideoRenderUnit)) {
            return;
        }
        // Resizes only when this view's user is in the changed list and the unit is a video unit.
        if (MeetingUtils.containsUserId(getUserId(), changeList)) {
            ZMLog.i(LOG_TAG, "updateVideoDataSize");
            updateRatioAndSize();
        }
    }

    private void onThumbnailClicked() {
        // Taps arriving too close together are dropped before logging or calling the listener.
        if (ZmUIUtils.isFastClick(this)) {
            return;
        }
        ZMLog.i(LOG_TAG, "onThumbnailClicked");
        if (eventListener != null) {
            eventListener.onThumbnailClick();
        }
    }

    private final static class ThumbnailInnerMsgHandler extends InnerMsgHandler<ThumbnailRenderView> {
        public ThumbnailInnerMsgHandler(@NonNull ThumbnailRenderView target) {
            super(target);
        }

        @Override
        public final <T> boolean handleInnerMsg(@NonNull ConfInnerMsg<T> msg) {
            // Each handler returns false when its view is gone, leaving the message unhandled
            // instead of failing.
            if (mRef == null) {
                return false;
            }
            ThumbnailRenderView view = mRef.get();
            if (view == null) {
                return false;
            }
            ZmConfInnerMsgType type = msg.getType();
            // Only the three subscribed message types are handled; anything else returns false.
            switch (type) {
                case REFRESH_THUMBNAIL_LAYOUT:
                    view.updateRatioAndSize();
                    return true;
                case IN_SCENE_BEFORE_SWITCH_CAMERA:
                    view.sinkBeforeSwitchCamera();
                    return true;
                case IN_SCENE_AFTER_SWITCH_CAMERA:
                    view.sinkAfterSwitchCamera();
                    return true;
            }
            return false;
        }
    }

    private final static class UiCommandHandler extends UIEventHandler<ThumbnailRenderView> {
        public UiCommandHandler(@NonNull ThumbnailRenderView target) {
            super(target);
        }

        @Override
        public final boolean onUserStatusChanged(final int confinstType, int status, final long userId, final int data) {
            if (mRef == null) {
                return false;
            }
            ThumbnailRenderView view = mRef.get();
            if (view == null) {
                return false;
            }
            // Status 11 is forwarded to the render unit, and status 66 triggers a resize when the
            // change concerns the share this view shows.
            switch (status) {
                case 11:
                    view.sinkActiveVideoChanged();
                    return true;

                case 66:
                    view.updateShareDataSize(confinstType, userId);
                    return true;
            }
            return false;
        }

        @Override
        public final boolean onUsersStatusChanged(final int confinstType, boolean added, int status, @NonNull final List<Long> changeList) {
            if (mRef == null) {
                return false;
            }
            ThumbnailRenderView view = mRef.get();
            if (view == null) {
                return false;
            }
            // Status 5 both forwards the change and may resize, status 18 may only resize, and
            // statuses 15 and 16 forward picture-ready notices to the unit.
            switch (status) {
                case 5:
                    view.sinkVideoStatusChanged(changeList);
                    view.updateVideoDataSize(changeList);
                    return true;
                case 18:
                    view.updateVideoDataSize(changeList);
                    return true;
                case 15:
                case 16:
                    view.sinkPictureReady(changeList);
                    return true;
            }
            return false;
        }

        @Override
        public final <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> msg) {
            if (mRef == null) {
                return false;
            }
            ThumbnailRenderView view = mRef.get();
            if (view == null) {
                return false;
            }
            ZmConfUICmdType type = msg.getType();
            // Each subscribed command type goes to its own parser, which decides whether the
            // message counts as handled.
            switch (type) {
                case CONF_CMD_STATUS_CHANGED:
                    return view.handleVideoPermissionMsg(msg);
                case PT_COMMON_EVENT:
                    return view.handleAspectModeMsg(msg);
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * handle receive msgs from {@link ZmConfUICmdType#CONF_CMD_STATUS_CHANGED}.
     */
    private <T> boolean handleVideoPermissionMsg(@NonNull ConfUiCmdMessage<T> msg) {
        T data = msg.getData();
        // Only CmdResult payloads are handled; commands 139 and 199 return true even when the
        // current unit is not a video unit and nothing is forwarded.
        if (!(data instanceof CmdResult)) {
            return false;
        }
        int cmd = ((CmdResult) data).getCmd();
        switch (cmd) {
            case 139:
                ZMLog.i(LOG_TAG, "sinkAvatarPermissionChanged");
                if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
                    ((ZmUserVideoRenderUnit) mRenderingUnit).onAvatarPermissionChanged();
                }
                return true;

            case 199:
                ZMLog.i(LOG_TAG, "sinkAttentionWhitelistChanged");
                if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
                    ((ZmUserVideoRenderUnit) mRenderingUnit).onAttentionWhitelistChanged();
                }
                return true;

            default:
                return false;
        }
    }

    /**
     * handle receive msgs from {@link ZmConfUICmdType#PT_COMMON_EVENT}.
     */
    private <T> boolean handleAspectModeMsg(@NonNull ConfUiCmdMessage<T> msg) {
        T data = msg.getData();
        if (!(data instanceof AspectModeEvent)) {
            return false;
        }
        // Only aspect-mode events of type 3 are handled, and those return true whatever kind of
        // unit is rendering.
        if (((AspectModeEvent) data).getType() != 3) {
            return false;
        }
        ZMLog.i(LOG_TAG, "updateAspectMode");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            MeetingUtils.setVideoAspectMode(mRenderingUnit.getRenderInfo(), ViewRenderHelper.isVideoFullFill() ? 1 : 0);
        }
        return true;
    }

    private void sinkAvatarPermissionChanged() {
        ZMLog.i(LOG_TAG, "sinkAvatarPermissionChanged");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).onAvatarPermissionChanged();
        }
    }

    private void sinkAttentionWhitelistChanged() {
        ZMLog.i(LOG_TAG, "sinkAttentionWhitelistChanged");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).onAttentionWhitelistChanged();
        }
    }

    private void sinkVideoStatusChanged(@NonNull List<Long> changeList) {
        ZMLog.i(LOG_TAG, "sinkVideoStatusChanged");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).sinkVideoStatusChanged(changeList);
        }
    }

    private void sinkPictureReady(@NonNull List<Long> changeList) {
        ZMLog.i(LOG_TAG, "sinkPictureReady");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).sinkPictureReady(changeList);
        }
    }

    private void sinkBeforeSwitchCamera() {
        ZMLog.i(LOG_TAG, "sinkBeforeSwitchCamera");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).sinkBeforeSwitchCamera();
        }
    }


    private void sinkAfterSwitchCamera() {
        ZMLog.i(LOG_TAG, "sinkAfterSwitchCamera");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).sinkAfterSwitchCamera();
        }
    }

    private void sinkActiveVideoChanged() {
        ZMLog.i(LOG_TAG, "sinkActiveVideoChanged");
        if (mRenderingUnit instanceof ZmUserVideoRenderUnit) {
            ((ZmUserVideoRenderUnit) mRenderingUnit).sinkActiveVideoChanged();
        }
    }

    /**
     * Gesture callbacks are turned into taps or drag moves, and on release the drag becomes a
     * docking decision.
     */
    private final class GestureHandler extends ZmGestureDetector.SimpleZmOnGestureListener {
        @Override
        public void onClick(float x, float y) {
            super.onClick(x, y);
            onThumbnailClicked();
        }

        @Override
        public void onDragBegan(float screenX, float screenY) {
            // The translation is captured here because onDragging receives total offsets measured
            // from this point.
            super.onDragBegan(screenX, screenY);
            dragging = true;
            dragStartTranslationX = getTranslationX();
            dragStartTranslationY = getTranslationY();
        }

        @Override
        public void onDragging(float totalDx, float totalDy, float dx, float dy) {
            // The position changes by translation only, with no layout pass, while layout params
            // stay untouched until the drag ends.
            setTranslationX(dragStartTranslationX + totalDx);
            setTranslationY(dragStartTranslationY + totalDy);
        }

        @Override
        public void onDragFinished(float vx, float vy) {
            super.onDragFinished(vx, vy);
            // getX and getY include the current translation, so they give where the view appears
            // on screen at release.
            float endX = getX();
            float endY = getY();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            // Anchoring LEFT|TOP at the current position and then clearing the translation keeps
            // the view where it was dropped, so the posted transition animates from there instead
            // of jumping.
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            lp.leftMargin = (int) getX();
            lp.topMargin = (int) getY();
            lp.rightMargin = 0;
            lp.bottomMargin = 0;
            setLayoutParams(lp);
            setTranslationX(0.f);
            setTranslationY(0.f);

            // For example, vx=600 and vy=800 give a speed of 1000, which is a fling when the
            // threshold is 900.
            double magnitudeV = Math.sqrt(vx * vx + vy * vy);
            if (magnitudeV > flingVelocityThreshold) {
                // 根据方向adjust
                snapByFling(vx, vy);
            } else {
                // 根据位置adjust
                snapByPosition(endX, endY);
            }
            // The corner update is posted so the anchored layout above is applied first; dragging
            // is cleared right after so that the posted updateLayout is not blocked by its own
            // early return.
            post(new Runnable() {
                @Override
                public void run() {
                    // 拖动后从当前位置开始Translation动画到新的停靠位置
                    updateLayout(true, 0.f, 0.f);
                }
            });
            // 即使有一段translation动画，只要布局确定了，就可以认为拖动结束
            dragging = false;
        }

        private void snapByFling(float vx, float vy) {
            // Screen y points down, so an angle near 90 degrees is a downward fling; for example,
            // vx=-2000 and vy=100 give about 177 degrees, which docks left.
            double degree = Math.toDegrees(Math.atan2(vy, vx));
            ZMLog.d(LOG_TAG, "calcFinalPosAccordingToFling() called with: velocityX = [" + vx + "], velocityY = [" + vy + "], degree = [" + degree + "]");
            // Each direction sets only one axis and keeps the other gravity from before the drag,
            // so an upward fling keeps the left or right side the view already had.
            if (degree < -135 || degree >= 135) {
                // 靠左
                gravityHorizontal = Gravity.LEFT;
            } else if (degree >= -135 && degree < -45) {
                // 靠上
                gravityVertical = Gravity.TOP;
            } else if (degree >= -45 && degree < 45) {
                // 靠右
                gravityHorizontal = Gravity.RIGHT;
            } else if (degree >= 45 && degree < 135) {
                // 靠下
                gravityVertical = Gravity.BOTTOM;
            }
        }

        private void snapByPosition(float endX, float endY) {
            ZMLog.d(LOG_TAG, "calcFinalPosAccordingToPos() called with: endX = [" + endX + "], endY = [" + endY + "]");
            Point display = getDisplaySize();
            // The view's left edge is compared with half of the free width, which is the same as
            // asking whether its center lies left of the display center; on a 1080 px wide display
            // with a 308 px view the split is at 386.
            int nonClickableWidth = (display.x - getWidth()) / 2;
            int nonClickableHeight = (display.y - getHeight()) / 2;
            // The four cases cover every position, so exactly one corner is chosen for any drop
            // point.
            if (endX <= nonClickableWidth && endY <= nonClickableHeight) {
                gravityHorizontal = Gravity.LEFT;
                gravityVertical = Gravity.TOP;
            } else if (endX > nonClickableWidth && endY <= nonClickableHeight) {
                gravityHorizontal = Gravity.RIGHT;
                gravityVertical = Gravity.TOP;
            } else if (endX <= nonClickableWidth && endY > nonClickableHeight) {
                gravityHorizontal = Gravity.LEFT;
                gravityVertical = Gravity.BOTTOM;
            } else if (endX > nonClickableWidth && endY > nonClickableHeight) {
                gravityHorizontal = Gravity.RIGHT;
                gravityVertical = Gravity.BOTTOM;
            }
        }
    }
}
