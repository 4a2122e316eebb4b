/*
 * Implements the render unit steps over a video unit of the engine's video session. createRenderer
 * makes and names the unit, sets its aspect mode from the display mode and returns its handle.
 * destroyRenderer ends the unit and hands it back to the session. The public event methods each
 * end in a refresh of the unit, or for my own video a hide or resume around a camera switch; the
 * list-based ones act only when this unit's user is in the list.
 */
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.List;

import us.zoom.internal.SDKVideoUnit;
import us.zoom.videomeetings.R;

/**
 * A user's camera video, drawn through a video unit of the engine's video session. The unit is
 * refreshed when the user's video, picture or permissions change, and my own video is hidden
 * while the camera switches.
 */
public class ZmUserVideoRenderUnit extends ZmBaseRenderUnit {
    @Nullable
    private SDKVideoUnit videoUnit;

    public ZmUserVideoRenderUnit(int confInstType, int groupIndex, int displayMode) {
        super(confInstType, groupIndex, displayMode);
    }

    public long getUserId() {
        return getUser();
    }

    @Override
    protected long createRenderer(@NonNull RendererUnitInfo unitInfo) {
        // The session comes from ConfMgr, not from this unit's conference instance as it does in
        // the share unit.
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return 0;
        }
        // mWidth and mHeight were set by startRunning before this call.
        videoUnit = videoObj.createVideoUnit(false, mWidth, mHeight, unitInfo, mGroupIndex);
        if (videoUnit == null) {
            return 0;
        }
        videoUnit.setUnitName(getId());
        // The aspect mode is set by handle before onCreate, using the display mode given at
        // construction: 0 fits, 1 fills and crops.
        videoObj.setAspectMode(videoUnit.getRendererHandle(), mDisplayMode);
        videoUnit.onCreate();
        return videoUnit.getRendererHandle();
    }

    @Override
    protected void attachUser() {
        if (videoUnit != null) {
            videoUnit.attachUser(mUserId);
        }
    }

    @Override
    public void removeUser() {
        if (videoUnit != null) {
            videoUnit.removeUser();
        }
        resetUser();
    }

    @Override
    protected void destroyRenderer() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoUnit != null) {
            // The unit is ended first, then handed back to the session. If there is no session at
            // that point, it is only ended and then dropped.
            videoUnit.onDestroy();
            if (videoObj != null) {
                videoObj.destroyVideoUnit(videoUnit);
            }
            videoUnit = null;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        if (videoUnit != null) {
            // The area always starts at 0,0 and fills the view.
            videoUnit.updateUnitInfo(width, height, new RendererUnitInfo(0, 0, width, height));
            videoUnit.onSizeChanged(width, height);
        }
    }

    @Override
    public void addRenderImage(@NonNull Bitmap bitmap, @NonNull Rect rect, int layer) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj != null && isRunning()) {
            // Works like the share unit, but through the video session; it is skipped while
            // stopped or when there is no session.
            videoObj.addPic(getRenderInfo(), layer, bitmap, 255, 0, rect.left, rect.top, rect.width(), rect.height());
        }
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.zm_accessibility_user_video;
    }

    public void onAvatarPermissionChanged() {
        refresh();
    }

    public void onAttentionWhitelistChanged() {
        refresh();
    }

    public void sinkActiveVideoChanged() {
        refresh();
    }

    public void sinkVideoStatusChanged(@NonNull List<Long> userIds) {
        // Acts only when this unit's user is among the changed users. For example, a list of users
        // 5 and 7 refreshes a unit showing 7 and leaves one showing 3 alone.
        if (MeetingUtils.containsUserId(mUserId, userIds)) {
            refresh();
        }
    }

    public void sinkPictureReady(@NonNull List<Long> userIds) {
        if (MeetingUtils.containsUserId(mUserId, userIds)) {
            refresh();
        }
    }

    public void sinkBeforeSwitchCamera() {
        // Hides only my own video, and only when a unit exists. sinkAfterSwitchCamera resumes it,
        // so the two calls come in pairs.
        if (videoUnit != null && MeetingUtils.isMyselfInConf(mConfInstType, mUserId)) {
            videoUnit.showVideo(false);
        }
    }

    public void sinkAfterSwitchCamera() {
        if (videoUnit != null && MeetingUtils.isMyselfInConf(mConfInstType, mUserId)) {
            videoUnit.resumeVideo();
        }
    }

    private void refresh() {
        if (videoUnit != null) {
            // Every change event ends here, and without a unit it does nothing.
            videoUnit.refreshState();
        }
    }
}
