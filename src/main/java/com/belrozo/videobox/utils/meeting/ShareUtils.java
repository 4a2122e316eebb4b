/*
 * Answers share-state questions, starts and stops sharing, labels a sharing view and sends a
 * camera picture as shared content, using the active share session manager, the conference context
 * and the video session. The share-state queries and the start, pause, resume and stop actions
 * first fetch the active share manager from ConfInstMgr and return false when there is none. Share
 * states are told apart only by the integer from getShareStatus, and several queries test
 * overlapping sets of those values. shareBitmap rotates and downsizes a picture, saves a JPEG copy
 * and hands the result to the component manager.
 */
package com.belrozo.videobox.utils.meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.confinst.ConfInstMgr;
import com.belrozo.videobox.conference.jni.confinst.ZmBaseConfInst;
import com.belrozo.videobox.util.BitmapSaver;

import java.io.File;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public final class ShareUtils {
    private static final String TAG = "ZmShareUtils";

    /**
     * Sets the sharing background first. For a positive userId it writes the presenter's name into
     * txtSharingTitle, with a separate string resource for names ending in "s". With userId 0 or
     * below only the background changes. An unknown user leaves the title text as it was, but the
     * own-name label below is still reset.
     */
    public static void setSharingTitle(@NonNull Context context, int confInstType, long userId, View view) {
        view.setBackgroundResource(R.color.zm_sharing_title_bg);
        ConfInstMgr confInstMgr = ConfInstMgr.getInstance();
        ZmBaseConfInst confInst = confInstMgr.getConfInst(confInstType);
        if (userId > 0) {
            CmmUser user = confInst.getUserById(userId);
            if (user != null) {
                String userName = ZmStringUtils.safeString(user.getScreenName());

                TextView textView = view.findViewById(R.id.txtSharingTitle);
                if (userName.endsWith("s")) {
                    textView.setText(context.getString(R.string.zm_msg_sharing_s, userName));
                } else {
                    textView.setText(context.getString(R.string.zm_msg_sharing, userName));
                }
            }
            // The own-name label is hidden first, so it stays hidden unless the watermark rule
            // below applies and the local user is known. The half background is set even when the
            // local user is missing.
            TextView textView = view.findViewById(R.id.txtMyScreenName);
            textView.setVisibility(View.GONE);
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // show my own name when the presenter name should appear in the watermark
            boolean showDraw = confContext != null && confContext.needShowPresenterNameToWaterMark();

            if (showDraw) {
                view.setBackgroundResource(R.color.zm_sharing_title_half_bg);
                CmmUser myself = ConfMgr.getInstance().getMyself();
                if (myself != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(myself.getScreenName());
                }
            }
        }
    }

    /**
     * True only for status 3, the same test that isShareInProgress makes.
     */
    public static boolean isSharing() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) {
            return false;
        }
        int shareStatus = shareSessionMgr.getShareStatus();
        return shareStatus == 3;
    }

    public static boolean isViewingPureComputerAudio() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        return shareSessionMgr != null && shareSessionMgr.isViewingPureComputerAudio();
    }

    /**
     * Accepts status 2 or 3, so it covers both the isSharing and the isSharePaused cases.
     */
    public static boolean isShareActive() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) {
            return false;
        }
        int shareStatus = shareSessionMgr.getShareStatus();
        return (shareStatus == 3)
                || (shareStatus == 2);
    }

    public static boolean isSharePaused() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) {
            return false;
        }
        int shareStatus = shareSessionMgr.getShareStatus();
        return shareStatus == 2;
    }

    /**
     * Accepts status 1 or 2, the same set as isSharingOrPaused; status 3 is excluded.
     */
    public static boolean isShareRunning() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr != null) {
            int shareStatus = shareSessionMgr.getShareStatus();
            return (shareStatus == 2) || (shareStatus == 1);
        }
        return false;
    }

    /**
     * Like isShareRunning, but it also requires session type 5; any other type yields false
     * whatever the status.
     */
    public static boolean isSpecialShareRunning() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr != null) {
            int shareStatus = shareSessionMgr.getShareStatus();
            boolean isSpecialType = shareSessionMgr.getShareSessionType() == 5;
            if (isSpecialType && ((shareStatus == 2) || (shareStatus == 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two checks must both pass. First the provider must not be switched off and its in-meeting
     * option must be on; then the provider's file URL must be non-empty. For example, Dropbox with
     * the feature on but an empty URL returns false. Types other than the four providers leave
     * result false and return at once.
     */
    public static boolean isCloudShareAvailable(ShareOptionType type) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        boolean result = false;
        switch (type) {
            case SHARE_DROPBOX:
                result = !confContext.isShareDropBoxOFF() && confContext.isDropBoxInMeetingOn(0);
                break;
            case SHARE_ONE_DRIVE:
                result = !confContext.isShareOneDriveOFF() && confContext.isOneDriveInMeetingOn(0);
                break;
            case SHARE_BOX:
                result = !confContext.isShareBoxComOFF() && confContext.isBoxInMeetingOn(0);
                break;
            case SHARE_GOOGLE_DRIVE:
                result = !confContext.isShareGoogleDriveOFF() && confContext.isGoogleDriveInMeeting(0);
                break;
            default:
                break;
        }
        if (!result) {
            return false;
        }

        String url = null;
        switch (type) {
            case SHARE_DROPBOX:
                url = confContext.getShareDropboxFileInASUrl();
                break;
            case SHARE_ONE_DRIVE:
                url = confContext.getShareOneDriveFileInASUrl();
                break;
            case SHARE_BOX:
                url = confContext.getShareBoxFileInASUrl();
                break;
            case SHARE_GOOGLE_DRIVE:
                url = confContext.getShareGoogleDriveFileInASUrl();
                break;
            default:
                break;
        }
        if (ZmStringUtils.isEmptyOrNull(url)) {
            return false;
        }
        return true;
    }


    /**
     * Returns false when there is no share manager, otherwise whatever startShare reports;
     * stopShareSession below works the same way.
     */
    public static boolean startShareSession() {
        ZMLog.i(TAG, "startShareSession");
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) {
            return false;
        }
        return shareSessionMgr.startShare();

    }

    /**
     * Private pause and resume counterparts with the same null handling as start and stop.
     */
    private static boolean pauseShareSession() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr != null) {
            return shareSessionMgr.pauseShare();
        }
        return false;
    }

    private static boolean resumeShareSession() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr != null) {
            return shareSessionMgr.resumeShare();
        }
        return false;
    }

    public static boolean stopShareSession() {
        ZMLog.i(TAG, "stopShareSession");
        ShareSessionMgr sessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (sessionMgr == null) return false;
        return sessionMgr.stopShare();
    }

    public static void shareBitmap(@NonNull final Bitmap bitmap, final int maxSquare, final int sourceOrientation) {
        ZMLog.d(TAG, "onShareBitmap start");
        // Without the video session object nothing is rotated, saved or shared.
        final VideoSessionMgr vsMgr = ConfMgr.getInstance().getVideoObj();
        if (vsMgr == null) {
            return;
        }

        // The current video action picks the rotation: 1, 2 and 3 give 90, 180 and 270 degrees,
        // and any other value gives none.
        int rotation = 0;
        int mcVideoAction = vsMgr.getMcVideoAction();
        switch (mcVideoAction) {
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;
        }


        Point point = ZMCameraMgr.getBasePoint(maxSquare, sourceOrientation);

        // The target area is the camera base size for maxSquare and sourceOrientation, capped at
        // 4096²/1.3², about 9.93 million pixels. The cap matches the 1.3 tolerance in
        // rotateAndScaleBitmap: an image left unscaled can have sides up to 1.3 times the
        // target's, which still keeps it within 4096×4096 pixels.
        int targetMaxSquare = (int) Math.min(point.x * point.y, Math.pow(4096.0, 2) / Math.pow(1.3f, 2));

        // ratio is an area ratio, and its square root is the per-side factor. For a 1280×720 base
        // (921,600 pixels) and a 4000×3000 bitmap, ratio is about 13.02, the side factor about
        // 3.61, and the result about 1108×831.
        double ratio = bitmap.getWidth() * bitmap.getHeight() * 1.0f / targetMaxSquare;

        ZMLog.d(TAG, "onShareBitmap ratio=%f ratio sqrt=%f rotation =%d baseArea = %d, bitmap width=%d, height=%d", ratio, Math.sqrt(ratio), rotation, targetMaxSquare, bitmap.getWidth(), bitmap.getHeight());


        // The input bitmap is recycled whenever a new bitmap is made, so only dstBmp may be used
        // after this. A null result, from running out of memory, ends the share without any
        // report.
        Bitmap dstBmp = rotateAndScaleBitmap(bitmap, rotation, (float) Math.sqrt(ratio));
        if (dstBmp == null) {
            return;
        }

        ZMLog.d(TAG, "onShareBitmap destBitmap width=%d, height=%d", dstBmp.getWidth(), dstBmp.getHeight());

        String publicDataPath = ZmFileUtils.getPublicDataPath(VideoBoxApplication.getNonNullInstance());
        // The JPEG copy goes to one fixed file name in the public data folder at quality 60,
        // before the picture is switched into the share view.
        File destFile = new File(publicDataPath, "123.jpeg");
        ZMLog.d(TAG, "processImage destFile=%s ", destFile.getAbsolutePath());
        BitmapSaver.saveBitmap(dstBmp, destFile.getAbsolutePath(), 60);
        ZMConfComponentMgr.getInstance().switchToShareCameraPicture(dstBmp);
        ZMLog.d(TAG, "onShareBitmap end");
    }

    /**
     * Scales only when the side factor exceeds 1.3, and then by 1/ratio, so images are never
     * enlarged. With no rotation and a factor up to 1.3, the source is returned untouched and not
     * recycled. For a factor of 1.2 and rotation 90, only the rotation is applied.
     */
    @Nullable
    private static Bitmap rotateAndScaleBitmap(Bitmap source, int rotation, float ratio) {
        if (rotation == 0 && ratio - 1.0f <= 0.3f) {
            return source;
        }

        Matrix matrix = new Matrix();
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }

        if (ratio - 1f > 0.3f) {
            float scale = 1 / ratio;
            matrix.postScale(scale, scale);
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            // The source is released once the copy exists. On OutOfMemoryError, createBitmap
            // throws before this line, so the source survives and null is returned.
            source.recycle();
            if (bitmap == null) {
                return null;
            }
            return bitmap;
        } catch (OutOfMemoryError oom) {
            return null;
        }
    }

    /**
     * Writes the same fixed JPEG file at quality 60 as shareBitmap, without rotating or scaling.
     */
    private static void saveShareBitmap(@NonNull final Bitmap dstBmp) {
        String publicDataPath = ZmFileUtils.getPublicDataPath(VideoBoxApplication.getNonNullInstance());
        File destFile = new File(publicDataPath, "123.jpeg");
        ZMLog.d(TAG, "processImage destFile=%s ", destFile.getAbsolutePath());
        BitmapSaver.saveBitmap(dstBmp, destFile.getAbsolutePath(), 60);
    }

    public static boolean isSharingOrPaused() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) return false;
        return 2 == shareSessionMgr.getShareStatus() ||
                1 == shareSessionMgr.getShareStatus();
    }

    public static boolean isShareInProgress() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) return false;
        return 3 == shareSessionMgr.getShareStatus();
    }

    /**
     * Remote control needs status 3, a known local user and the privilege granted to that user's
     * node id; any missing piece yields false.
     */
    public static boolean canRemoteControlShare() {
        ShareSessionMgr shareSessionMgr = ConfInstMgr.getInstance().getActiveShareMgr();
        if (shareSessionMgr == null) return false;
        if (shareSessionMgr.getShareStatus() != 3) {
            return false;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.getMyself() == null) {
            return false;
        }
        return shareSessionMgr.hasRemoteControlPrivilegeWithUserId(confMgr.getMyself().getNodeId());
    }

    /**
     * Blocked only when the low bit of hostId is set, the active share has status 2 and the
     * conference status reports sharing disabled by information barrier. A missing manager or
     * status object counts as not blocked.
     */
    private static boolean isShareBlockedByInfoBarrier(long hostId) {
        if ((hostId & 1) == 1 && ConfInstMgr.getInstance().getActiveShareMgr() != null && ConfInstMgr
                .getInstance().getActiveShareMgr().getShareStatus() == 2) {
            CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
            if (confStatusObj != null && confStatusObj.isShareDisabledByInfoBarrier()) {
                return true;
            }
        }
        return false;
    }

}
