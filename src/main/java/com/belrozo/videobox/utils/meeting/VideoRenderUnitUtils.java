/*
 * Builds bitmaps and rectangles for video render units: a participant's avatar image, the
 * placement of a video frame within a view, and full-area foreground images added to a
 * ZmBaseRenderUnit. getFitRectWithMinSize enlarges very small videos and then defers to
 * getAlignedRect. getAlignedRect shrinks the size to fit the container and positions it by the
 * horizontal and vertical parts of an alignment value. Bitmap creation steps catch decode failures
 * and out-of-memory errors and end with null or no change rather than throwing.
 */
package com.belrozo.videobox.utils.meeting;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.immersive.model.CustomLayoutAlignment;
import com.belrozo.videobox.confapp.meeting.scene.ZmBaseRenderUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmRenderUnitArea;
import com.belrozo.videobox.util.BitmapDecoder;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public final class VideoRenderUnitUtils {
    private static final String TAG = "ZmVideoRenderUnitUtils";
    /**
     * Pixel cap passed to the avatar decoder, for example a 400×400 image.
     */
    private static final int AVATAR_MAX_PIXELS = 160000;

    /**
     * Returns null for an unknown user. When avatars are allowed, phone-only and H.323 users get
     * their icon drawn into a square with side min(width, height, icon width); width and height
     * matter only for these icons. Other users get a decoded picture.
     */
    @Nullable
    public static Bitmap createAvatarBitmap(long userId, int width, int height) {
        final ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getUserById(userId);
        if (user == null) {
            return null;
        }

        String smallPicPath = user.getSmallPicPath();
        String largePicPath = user.getLocalPicPath();

        boolean isPureCalling = user.isPureCallInUser();
        boolean isFeccCalling = user.isH323User();

        Bitmap bitmap = null;
        Resources resources = VideoBoxApplication.getNonNullInstance().getResources();
        CmmConfStatus confStatusObj = confMgr.getConfStatusObj();
        if (confStatusObj != null && confStatusObj.isAvatarAllowed()) {
            if (isPureCalling || isFeccCalling) {
                Drawable d = resources.getDrawable(isPureCalling ? R.drawable.zm_phone_inmeeting : R.drawable.zm_h323_inmeeting);
                int size = Math.min(Math.min(width, height), d.getIntrinsicWidth());
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, size, size);
                d.draw(canvas);
            } else if (!ZmStringUtils.isEmptyOrNull(largePicPath)) {
                try {
                    bitmap = BitmapDecoder.decodeFile(largePicPath, AVATAR_MAX_PIXELS, false, false);
                } catch (Exception e) {
                    ZMLog.d(TAG, "createAvatarBitmapForUser: ZMBitmapFactory.decodeFile failed! exception=" + e);
                }
                if (bitmap == null && !ZmStringUtils.isEmptyOrNull(smallPicPath)) {
                    try {
                        bitmap = BitmapDecoder.decodeFile(smallPicPath, AVATAR_MAX_PIXELS, false, false);
                    } catch (Exception e) {
                        ZMLog.d(TAG, "createAvatarBitmapForUser: ZMBitmapFactory.decodeFile failed! exception=" + e);
                    }
                }
            } else if (!ZmStringUtils.isEmptyOrNull(smallPicPath)) {
                try {
                    bitmap = BitmapDecoder.decodeFile(smallPicPath, AVATAR_MAX_PIXELS, false, false);
                } catch (Exception e) {
                    ZMLog.d(TAG, "createAvatarBitmapForUser: ZMBitmapFactory.decodeFile failed! exception=" + e);
                }
                if (bitmap == null && !ZmStringUtils.isEmptyOrNull(largePicPath)) {
                    try {
                        bitmap = BitmapDecoder.decodeFile(largePicPath, AVATAR_MAX_PIXELS, false, false);
                    } catch (Exception e) {
                        ZMLog.d(TAG, "createAvatarBitmapForUser: ZMBitmapFactory.decodeFile failed! exception=" + e);
                    }
                }
            }
        }
        // Any case without a picture, including avatars not being allowed, falls back to the
        // no-avatar drawable at its own intrinsic size. If that allocation runs out of memory, the
        // result stays null.
        if (bitmap == null) {
            Drawable d = resources.getDrawable(R.drawable.zm_conf_no_avatar);
            int avatarWidth = d.getIntrinsicWidth();
            int avatarHeight = d.getIntrinsicHeight();
            try {
                bitmap = Bitmap.createBitmap(avatarWidth, avatarHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError outOfMemoryError) {
                //do nothing
            }
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                d.setBounds(0, 0, avatarWidth, avatarHeight);
                d.draw(canvas);
            }
        }

        if (bitmap != null) {
            // A bitmap with a zero side is released and replaced by null, so a non-null result
            // always has both sides positive.
            if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return bitmap;
    }

    @NonNull
    public static Rect getFitRectWithMinSize(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        // The minimum length is 60 dp converted to pixels for the current screen.
        final int MIN_LENGTH = ZmUIUtils.dip2px(VideoBoxApplication.getNonNullInstance(), 60);
        // A width below the minimum is raised while keeping the aspect ratio. If the height then
        // falls short, the height is pinned to the minimum instead. For example, with a minimum of
        // 120px: 60×240 becomes 120×480, and 60×30 becomes 240×120. A short height alone is not
        // enlarged, nor a video whose size is not known yet (a side of 0).
        if (videoWidth < MIN_LENGTH && videoWidth > 0 && videoHeight > 0) {// enlarge a too narrow video up to the minimum length
            videoHeight = MIN_LENGTH * videoHeight / videoWidth;
            if (videoHeight < MIN_LENGTH) {
                videoWidth = MIN_LENGTH * MIN_LENGTH / videoHeight;
                videoHeight = MIN_LENGTH;
            } else {
                videoWidth = MIN_LENGTH;
            }
        }
        // The possibly enlarged size is then fitted and placed by getAlignedRect with a fixed
        // alignment value.
        return getAlignedRect(viewWidth, viewHeight, videoWidth, videoHeight, 262148);
    }

    /**
     * Shrinks the wanted size to the container while keeping the aspect ratio, width first and
     * then height, using integer division; it never enlarges. For a 400×300 container and 800×1200
     * wanted, the width step gives 400×600 and the height step gives 200×300.
     */
    @NonNull
    public static Rect getAlignedRect(
            int containerWidth,
            int containerHeight,
            int wantWidth,
            int wantHeight,
            int align
    ) {

        // fit size
        if (wantWidth > containerWidth) {
            wantHeight = wantHeight * containerWidth / wantWidth;
            wantWidth = containerWidth;
        }

        if (wantHeight > containerHeight) {
            wantWidth = wantWidth * containerHeight / wantHeight;
            wantHeight = containerHeight;
        }

        int left = 0;
        int right = 0;
        // Horizontal part: 1 puts the box at the left edge, 2 at the right edge and 4 centres it.
        // Any other value leaves left and right at 0, giving an empty width.
        switch (CustomLayoutAlignment.getXAlignment(align)) {
            case 1:
                left = 0;
                right = left + wantWidth;
                break;
            case 2:
                left = containerWidth - wantWidth;
                right = containerWidth;
                break;
            case 4:
                left = (containerWidth - wantWidth) / 2;
                right = left + wantWidth;
                break;
            default:
                break;
        }

        int top = 0;
        int bottom = 0;
        // The vertical part works the same way: 65536 puts the box at the top, 131072 at the
        // bottom and 262144 centres it. Anything else leaves an empty height.
        switch (CustomLayoutAlignment.getYAlignment(align)) {
            case 65536:
                top = 0;
                bottom = top + wantHeight;
                break;
            case 131072:
                top = containerHeight - wantHeight;
                bottom = containerHeight;
                break;
            case 262144:
                top = (containerHeight - wantHeight) / 2;
                bottom = top + wantHeight;
                break;
            default:
                break;
        }

        return new Rect(left, top, right, bottom);
    }

    /**
     * Decodes the image with at most the display's pixel count and adds it stretched over the
     * whole unit area at layer 0. A decode that throws or yields null leaves the unit unchanged.
     */
    private static void setUnitImageForeground(@NonNull ZmBaseRenderUnit unit, @Nullable String imagePath) {
        int maxPixels = ZmUIUtils.getDisplayArea(VideoBoxApplication.getNonNullInstance());
        ZMLog.i(TAG, "setUnitFG, before decode image");
        Bitmap bitmap = null;
        try {
            bitmap = BitmapDecoder.decodeFile(imagePath, maxPixels, false, false);
        } catch (Exception e) {
            ZMLog.d(TAG, "setUnitImageFG: ZMBitmapFactory.decodeFile failed! exception=" + e);
        }
        ZMLog.i(TAG, "setUnitFG, after decode image");
        if (bitmap == null) {
            return;
        }
        ZmRenderUnitArea renderUnitArea = unit.getRenderUnitArea();
        unit.addRenderImage(bitmap, new Rect(0, 0, renderUnitArea.getWidth(), renderUnitArea.getHeight()), 0);
    }

    /**
     * Draws a drawable stretched to the unit's full area into a new bitmap and adds it at the
     * given layer. A missing drawable, an empty area or an out-of-memory allocation makes it
     * return without adding anything.
     */
    private static void addDrawableRenderImage(@NonNull ZmBaseRenderUnit unit, @DrawableRes int drawableResId, int layer){
        ZmRenderUnitArea renderUnitArea = unit.getRenderUnitArea();
        Rect rect = new Rect(0, 0, renderUnitArea.getWidth(), renderUnitArea.getHeight());
        Drawable fg = null;
        try {
            fg = VideoBoxApplication.getNonNullInstance().getDrawable(drawableResId);
        } catch (Exception e) {
            // a missing drawable is handled by the null check below
        }
        if (fg == null) {
            return;
        }
        int width = rect.width();
        int height = rect.height();
        // Bitmap.createBitmap rejects zero or negative sizes, so an area not yet laid out is
        // skipped here.
        if (width <= 0 || height <= 0) {
            return;
        }

        Bitmap fgBitmap = null;
        try {
            fgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError outOfMemoryError) {
            ZMLog.e(TAG, outOfMemoryError, "");
        }
        if (fgBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(fgBitmap);
        fg.setBounds(0, 0, width, height);
        fg.draw(canvas);

        unit.addRenderImage(fgBitmap, rect, layer);
    }
}
