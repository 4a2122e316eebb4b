/*
 * Manages one shared-content render unit: its position and size, the user whose share it shows,
 * and a border picture drawn around it. Every native action goes through the ShareSessionMgr
 * fetched from ConfMgr on each call, and most methods log and return when that manager is null.
 * pause(), resume() and setUserId() decide when showShareContent is switched on. The rendering
 * flag, the border bitmap and borderShown together decide when the border is built, added, moved
 * or removed. onCreate() and onDestroy() bracket the unit's life, and after onDestroy() no border
 * change reaches the native side.
 */
package com.belrozo.videobox.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;

public class ShareVideoUnit implements VideoUnitRenderer {
    /**
     * Static, so setUnitName on any instance changes the log tag for every instance.
     */
    private static String logTag = "ae";

    /**
     * Set by onDestroy() after the native unit is destroyed and cleared by onCreate(); while true,
     * showBorder() and removeBorder() return early.
     */
    private boolean destroyed = false;

    private int width;
    private int height;
    private long unitId;
    private String label = null;
    private Bitmap borderBitmap;
    /**
     * Handle and size of the border after addPic succeeded. Null means the next showBorder() must
     * add the picture rather than move it.
     */
    private VideoUnitRenderer.RenderSnapshot borderPic;
    /**
     * True once a border picture was added or moved; reset only when removePic reports success.
     */
    private boolean borderShown = false;
    private boolean paused = false;
    /**
     * Whether the border should exist; changed only through setRendering().
     */
    private boolean rendering = false;

    /**
     * In dp; converted to pixels when the border bitmap is drawn.
     */
    private static final int borderWidth = 2;

    /**
     * 0 means no user; pause, resume and setRendering then skip their native calls.
     */
    private long userId = 0;
    private int left;
    private int top;

    /**
     * A null unitInfo leaves position and size at zero.
     */
    public ShareVideoUnit(long videoUnitId, RendererUnitInfo unitInfo) {
        unitId = videoUnitId;
        if (unitInfo != null) {
            left = unitInfo.left;
            top = unitInfo.top;
            width = unitInfo.width;
            height = unitInfo.height;
        }
    }

    @Override
    public final long getRendererHandle() {
        return unitId;
    }

    /**
     * The empty-or-null check decides whether the tag gets a suffix; for example, the name "main"
     * gives the VideoUnit simple name plus ":main".
     */
    @Override
    public final void setUnitName(String name) {
        label = name;
        if (ZmStringUtils.isEmptyOrNull(label)) {
            logTag = VideoUnit.class.getSimpleName();
        } else {
            logTag = VideoUnit.class.getSimpleName() + ":" + label;
        }
    }

    @Override
    public final String getUnitName() {
        return label;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getLeft() {
        return left;
    }

    @Override
    public final int getTop() {
        return top;
    }

    @Override
    public final int getRight() {
        return left + width;
    }

    @Override
    public final int getBottom() {
        return top + height;
    }

    /**
     * The flag is set even when no user is present, so a later setUserId() keeps the content
     * hidden until resume().
     */
    @Override
    public final void pause() {
        if (paused) {
            return;
        }

        paused = true;
        if (userId == 0) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "pause: shareMgr is null");
            return;
        }

        shareMgr.showShareContent(unitId, userId, false);
    }

    /**
     * Mirrors pause(): it clears the flag, then switches the content on only when a user is set
     * and the manager exists.
     */
    @Override
    public final void resume() {
        if (!paused) {
            return;
        }

        paused = false;

        if (userId == 0) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "resume: shareMgr is null");
            return;
        }
        shareMgr.showShareContent(unitId, userId, true);
    }

    @Override
    public final boolean isPaused() {
        return paused;
    }

    /**
     * Identical geometry returns before any native call. The border bitmap is rebuilt only when
     * width or height changed while rendering, so a pure move keeps it. With a null manager the
     * new geometry is still stored locally, but the native layout is not updated.
     */
    public final void updateUnitInfo(RendererUnitInfo unitInfo, int viewWidth, int viewHeight) {
        if (unitInfo == null) {
            ZMLog.e(logTag, "updateUnitInfo: unitInfo is null");
            return;
        }

        if (isSameUnitInfo(unitInfo)) {
            return;
        }

        boolean layoutChanged = (width != unitInfo.width || height != unitInfo.height);

        left = unitInfo.left;
        top = unitInfo.top;
        width = unitInfo.width;
        height = unitInfo.height;
        if ((rendering && layoutChanged)) {
            recycleBorderBitmap();
            rebuildBorder();
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "updateUnitInfo: shareMgr is null");
            return;
        }

        ZMLog.i(logTag, "updateUnitInfo: [%d, %d, %d, %d]", left, top, width, height);

        shareMgr.updateUnitLayout(unitId, unitInfo, viewWidth, viewHeight);

        if (borderShown) {
            showBorder(); // reposition the border
        }
    }

    /**
     * Compares all four values; null counts as different.
     */
    private boolean isSameUnitInfo(RendererUnitInfo unitInfo) {
        if (unitInfo == null) {
            return false;
        }

        return left == unitInfo.left
                && top == unitInfo.top
                && width == unitInfo.width
                && height == unitInfo.height;
    }

    @Override
    public final void setUserId(long userId) {
        ZMLog.i(logTag, "setUser, userId=%d", userId);
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "setUser: shareMgr is null");
            return;
        }
        // Switching from one nonzero user to another first runs removeUser(). That resets userId to
        // 0, hides the old content and removes the border before the new user is stored. If
        // shareMgr is null, the new userId is not stored at all.
        if (this.userId != 0 && this.userId != userId) {
            removeUser();
        }
        // Stored even while paused; only the showShareContent call below depends on the flag.
        this.userId = userId;
        if (this.paused) {
            return;
        }
        shareMgr.showShareContent(unitId, userId, true);
    }

    /**
     * Setting the current value again does nothing, so the border is built or dropped once per
     * change.
     */
    private void setRendering(boolean rendering) {
        if (this.rendering == rendering) {
            return;
        }
        this.rendering = rendering;
        // With no user only the flag changes. The bitmap is built later by onCreate() and shown by
        // showBorderIfRendering().
        if (userId == 0) {
            return;
        }
        if ( this.rendering ) {
            rebuildBorder();
            showBorder();
        } else {
            recycleBorderBitmap();
            removeBorder();
        }
    }

    private boolean isRendering() {
        return rendering;
    }

    /**
     * borderPic is cleared so showBorder() adds the new bitmap instead of moving the old picture.
     */
    private void rebuildBorder() {
        recycleBorderBitmap();
        borderBitmap = createBorderBitmap();
        borderPic = null;
    }

    /**
     * Recycling frees the pixel memory; borderPic is cleared with it because it described that
     * bitmap.
     */
    private void recycleBorderBitmap() {
        if (borderBitmap != null) {
            borderBitmap.recycle();
            borderBitmap = null;
            borderPic = null;
        }
    }

    @Override
    public final long getUserId() {
        return userId;
    }

    @Override
    public final void removeUser() {
        ZMLog.i(logTag, "removeUser, mUserId=%d", userId);
        // Kept so the native side hides the share of the user that was shown. userId is already 0
        // even if the manager turns out to be null.
        long oldUserId = userId;
        userId = 0;
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "removeUser: shareMgr is null");
            return;
        }

        shareMgr.showShareContent(unitId, oldUserId, false);
        removeBorder();
    }

    @Override
    public final void clear() {
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "clearRenderer: shareMgr is null");
            return;
        }
        shareMgr.clearRenderer(unitId);
    }

    @Override
    public final void showBorderIfRendering() {
        if ( !rendering || borderShown) {
            return;
        }
        showBorder();
    }

    @Override
    public final void onCreate() {
        // 开始
        ZMLog.i(logTag, "onCreate");

        // A unit that is rendering but has no bitmap gets a new one here; showBorderIfRendering()
        // then shows it.
        if (rendering && borderBitmap == null) {
            rebuildBorder();
        }

        destroyed = false;
    }

    @Override
    public final void onDestroy() {
        // 停止
        ZMLog.i(logTag, "onDestroy, mUserId=%d", userId);
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "onDestroy: shareMgr is null");
            return;
        }
        // destroyed becomes true only after the native unit is destroyed; with a null manager the
        // flag stays false.
        shareMgr.destroySDKShareUnit(this);

        destroyed = true;
    }

    @Override
    public final void onGLViewSizeChanged(int width, int height) {
        ZMLog.i(logTag, "onGLViewSizeChanged, mUserId=%d", userId);
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "onGLViewSizeChanged: shareMgr is null");
            return;
        }
        shareMgr.glViewSizeChanged(unitId, width, height);
    }

    public final void destAreaChanged(int left, int top, int right, int bottom) {
        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "destAreaChanged: shareMgr is null");
            return;
        }

        shareMgr.destAreaChanged(unitId, left, top, right, bottom);
    }

    private void showBorder() {
        // There is no border without a bitmap. Nothing is sent after onDestroy() destroyed the
        // native unit.
        if (borderBitmap == null) {
            return;
        }

        if (destroyed) {
            return;
        }

        if (borderBitmap == null && borderPic == null) {
            return;
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "showBorder: shareMgr is null");
            return;
        }

        int borderWidth = 0;
        int borderHeight = 0;
        // A stored picture supplies the size it was added with; otherwise the current bitmap's
        // size is used.
        if (borderPic != null) {
            borderWidth = borderPic.width;
            borderHeight = borderPic.height;
        } else {
            borderWidth = borderBitmap.getWidth();
            borderHeight = borderBitmap.getHeight();
        }
        if (borderPic == null) {
            // Removes any earlier picture at index 2 before adding, so that index holds a single
            // border.
            shareMgr.removePic(unitId, 2);

            long dataHandle = shareMgr.addPic(unitId, 2, borderBitmap, 255, 0, 0, 0, borderWidth, borderHeight);
            // A zero handle leaves borderPic null, so the next call tries the add again.
            if ( dataHandle != 0 ) {
                borderPic = new VideoUnitRenderer.RenderSnapshot(dataHandle, borderBitmap.getWidth(), borderBitmap.getHeight());
            }

            ZMLog.i(logTag, "showBorder, mUserId=%d, dataHandle=%d", userId, dataHandle);
        } else {
            // The picture is already added, so only its rectangle is reset to the origin with the
            // stored size.
            shareMgr.movePic2(unitId, 2, 0, 0, borderWidth, borderHeight);
        }

        borderShown = true;
    }

    private Bitmap createBorderBitmap() {
        ZMLog.i(logTag, "createBorderBitmap, mWidth=%d, mHeight=%d", width, height);

        Bitmap bitmap;

        // createBitmap throws for a width or height of zero or less, as with a unit built from
        // null unitInfo. The method then returns null and showBorder() does nothing.
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }

        Canvas canvas = new Canvas(bitmap);

        float borderWidth = ZmUIUtils.dip2px(VideoBoxApplication.getInstance(), ShareVideoUnit.borderWidth);

        Paint p = new Paint();
        p.setColor(0xFFE0E0E0);
        p.setStrokeWidth(borderWidth);
        p.setStyle(Paint.Style.STROKE);

        // The stroke is centred on the rectangle edge, so insetting by half the stroke keeps it
        // inside the bitmap. For example, a 4-pixel stroke on a 100 x 50 bitmap draws from (2, 2)
        // to (97, 47).
        float half = borderWidth / 2;
        canvas.drawRect(half, half, width - half - 1, height - half - 1, p);

        return bitmap;
    }

    private void removeBorder() {
        ZMLog.i(logTag, "removeBorder, mUserId=%d", userId);

        if (!borderShown) {
            return;
        }

        if (destroyed) {
            return;
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        ShareSessionMgr shareMgr = confMgr.getShareObj();
        if (shareMgr == null) {
            ZMLog.e(logTag, "removeBorder: shareMgr is null");
            return;
        }

        // The flags are cleared only when the native removal succeeds; otherwise borderShown stays
        // true and a later call retries.
        if ( shareMgr.removePic(unitId, 2) ) {
            borderPic = null;
            borderShown = false;
        }
    }

    @Override
    public final void attach() {
    }
}
