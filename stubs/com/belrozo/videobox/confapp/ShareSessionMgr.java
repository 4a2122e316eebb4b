package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.sdk.ShareVideoUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native meeting engine's share session: share status and kind, the annotation
 * session, the share render units and their pictures, in plain fields (nobody sharing by default).
 */
public class ShareSessionMgr {
    @Nullable public AnnotationSession annotationSession = new AnnotationSession();
    public int shareStatus;
    public int shareSessionType;
    public boolean viewingPureComputerAudio;
    public boolean videoMergedOnShare;
    public boolean pptShare;
    public boolean senderSupportAnnotation;
    @NonNull public VideoSize shareDataResolution = new VideoSize();
    public final Set<Long> remoteControlPrivilegeUserIds = new HashSet<>();
    public final List<ShareVideoUnit> shareUnits = new ArrayList<>();
    /** Pictures by "unit:layer", as addPic and removePic leave them. */
    public final Map<String, Bitmap> pics = new HashMap<>();
    /** The next handle given to a created share unit or added picture. */
    public long nextHandle = 1;
    /** What the boolean actions return. */
    public boolean actionResult = true;
    /** The other actions, as "name" or "name:arg,arg". */
    public final List<String> calls = new ArrayList<>();

    @Nullable public AnnotationSession getAnnotationSession() { return annotationSession; }
    public int getShareStatus() { return shareStatus; }
    public int getShareSessionType() { return shareSessionType; }
    public boolean isViewingPureComputerAudio() { return viewingPureComputerAudio; }
    public boolean isVideoMergedOnShare() { return videoMergedOnShare; }
    public boolean isPPTShare() { return pptShare; }
    public boolean senderSupportAnnotation(long userId) { return senderSupportAnnotation; }
    @NonNull public VideoSize getShareDataResolution(long userId) { return shareDataResolution; }
    public boolean hasRemoteControlPrivilegeWithUserId(long userId) { return remoteControlPrivilegeUserIds.contains(userId); }

    public boolean startShare() { return record("startShare"); }
    public boolean pauseShare() { return record("pauseShare"); }
    public boolean resumeShare() { return record("resumeShare"); }
    public boolean stopShare() { return record("stopShare"); }

    /** Creates a share unit with the next handle and keeps it in {@link #shareUnits}. */
    @NonNull
    public ShareVideoUnit createSDKShareUnit(int width, int height, RendererUnitInfo unitInfo, int slotId) {
        ShareVideoUnit unit = new ShareVideoUnit(nextHandle++, unitInfo);
        shareUnits.add(unit);
        return unit;
    }

    public void destroySDKShareUnit(ShareVideoUnit unit) { shareUnits.remove(unit); }
    public void showShareContent(long unitId, long userId, boolean show) { calls.add("showShareContent:" + unitId + "," + userId + "," + show); }
    public void clearRenderer(long unitId) { calls.add("clearRenderer:" + unitId); }
    public void glViewSizeChanged(long unitId, int width, int height) { calls.add("glViewSizeChanged:" + unitId + "," + width + "," + height); }

    public void updateUnitLayout(long unitId, RendererUnitInfo unitInfo, int createTime, int processId) {
        calls.add("updateUnitLayout:" + unitId + "," + createTime + "," + processId);
    }

    public void destAreaChanged(long unitId, int left, int top, int right, int bottom) {
        calls.add("destAreaChanged:" + unitId + "," + left + "," + top + "," + right + "," + bottom);
    }

    /** Keeps the picture under its unit and layer and returns the next handle. */
    public long addPic(long unitId, int layer, Bitmap bitmap, int alpha, int zOrder, int x, int y, int width, int height) {
        pics.put(unitId + ":" + layer, bitmap);
        return nextHandle++;
    }

    public boolean removePic(long unitId, int layer) {
        pics.remove(unitId + ":" + layer);
        return actionResult;
    }

    public void movePic2(long unitId, int layer, int left, int top, int right, int bottom) {
        calls.add("movePic2:" + unitId + "," + layer + "," + left + "," + top + "," + right + "," + bottom);
    }

    private boolean record(String call) {
        calls.add(call);
        return actionResult;
    }
}
