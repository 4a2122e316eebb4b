/*
 * Implements the render unit steps over a share unit made by the share session of the unit's
 * conference instance. createRenderer creates and names the unit and returns its renderer handle.
 * attachUser and removeUser set and clear its user, and destroyRenderer ends it. Pictures are
 * added through the same session, by handle.
 */
package com.belrozo.videobox.confapp.meeting.scene.share;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.sdk.ShareVideoUnit;

import us.zoom.videomeetings.R;

/**
 * A user's shared screen, drawn through a share unit of the share session of the user's
 * conference instance.
 */
public class ZmUserShareRenderUnit extends ZmBaseRenderUnit {
    @Nullable
    private ShareVideoUnit shareUnit;

    public ZmUserShareRenderUnit(int confInstType, int groupIndex, int displayMode) {
        super(confInstType, groupIndex, displayMode);
    }

    public long getUserId() {
        return getUser();
    }

    @Override
    protected long createRenderer(@NonNull RendererUnitInfo unitInfo) {
        ShareSessionMgr shareObj = ConfInstMgr.getInstance().getConfInst(mConfInstType).getShareObj();
        // Without a share session no unit is made, and returning 0 tells the base class that
        // nothing is running.
        if (shareObj == null) {
            return 0;
        }
        // mWidth and mHeight are already set, because ZmBaseRenderUnit.startRunning stores them
        // before calling here.
        shareUnit = shareObj.createSDKShareUnit(mWidth, mHeight, unitInfo, mGroupIndex);
        if (shareUnit == null) {
            return 0;
        }
        // The name is null if setId was never called.
        shareUnit.setUnitName(getId());
        shareUnit.onCreate();
        return shareUnit.getRendererHandle();
    }

    @Override
    protected void attachUser() {
        if (shareUnit != null) {
            shareUnit.setUserId(mUserId);
        }
    }

    @Override
    public void removeUser() {
        if (shareUnit != null) {
            shareUnit.removeUser();
        }
        // resetUser clears the base's user even when there is no unit, so the user is dropped in
        // every case.
        resetUser();
    }

    @Override
    protected void destroyRenderer() {
        if (shareUnit != null) {
            // The share session destroys the unit.
            shareUnit.onDestroy();
            shareUnit = null;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        if (shareUnit != null) {
            // The unit info and the view size both get the new size, and the area always starts at
            // 0,0 and fills the view.
            shareUnit.updateUnitInfo(new RendererUnitInfo(0, 0, width, height), width, height);
            shareUnit.onGLViewSizeChanged(width, height);
        }
    }

    @Override
    public void addRenderImage(@NonNull Bitmap bitmap, @NonNull Rect rect, int layer) {
        ShareSessionMgr shareObj = ConfInstMgr.getInstance().getConfInst(mConfInstType).getShareObj();
        if (shareObj != null && isRunning()) {
            // Draws the bitmap over the share at the given layer, inside the rectangle, passing
            // 255 and 0 as fixed values. Nothing is added while stopped or without a session.
            shareObj.addPic(getRenderInfo(), layer, bitmap, 255, 0, rect.left, rect.top, rect.width(), rect.height());
        }
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.zm_accessibility_user_share;
    }
}
