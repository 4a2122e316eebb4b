package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.SDKVideoUnit;

/**
 * Stand-in for the native meeting engine's video session: my camera, the video modes, the video
 * type per user and the render units it has created, in plain fields (my video off by default);
 * the GL steps it is asked to draw are recorded.
 */
public class VideoSessionMgr {
    public boolean videoStarted;
    public boolean kubiDeviceOn;
    public boolean hideNoVideoUserInWallView;
    public boolean inVideoAttentionMode;
    public boolean manualMode;
    public long selectedUser;
    public int mcVideoAction;
    /** Who controls my camera from afar, 0 for nobody. */
    public long camControllerId;
    /** Video type by user id; a user not in the map has type 0. */
    public final Map<Long, Integer> videoTypes = new HashMap<>();
    /** Aspect mode by render unit handle, as setAspectMode left it. */
    public final Map<Long, Integer> aspectModes = new HashMap<>();
    public final List<SDKVideoUnit> videoUnits = new ArrayList<>();
    /** Pictures by "handle:layer", as addPic left them. */
    public final Map<String, Bitmap> pics = new HashMap<>();
    /** The next handle given to a created render unit. */
    public long nextHandle = 1;
    /** What the boolean actions return. */
    public boolean actionResult = true;
    /** The window handle my video device runs on, as last handed over; 0 for none. */
    public long videoHandle;
    /** The render groups of the GL steps run, in order (the steps run on GL threads). */
    public final List<Integer> glRunGroups = Collections.synchronizedList(new ArrayList<Integer>());
    /** The other actions, as "name" or "name:arg,arg". */
    public final List<String> calls = new ArrayList<>();

    public boolean isVideoStarted() { return videoStarted; }
    public boolean hideNoVideoUserInWallView() { return hideNoVideoUserInWallView; }
    public boolean isInVideoAttentionMode() { return inVideoAttentionMode; }
    public boolean isManualMode() { return manualMode; }
    public long getSelectedUser() { return selectedUser; }
    public int getMcVideoAction() { return mcVideoAction; }
    public long whoControlTheCam(long userId) { return camControllerId; }

    public int getVideoTypeByID(long userId) {
        Integer type = videoTypes.get(userId);
        return type == null ? 0 : type;
    }

    public boolean startMyVideo(long userId) {
        videoStarted = true;
        return actionResult;
    }

    public boolean stopMyVideo(long userId) {
        videoStarted = false;
        return actionResult;
    }

    public void onMyVideoStarted() { calls.add("onMyVideoStarted"); }
    public void turnKubiDeviceOnOFF(boolean on) { kubiDeviceOn = on; }
    public void setAspectMode(long renderInfo, int mode) { aspectModes.put(renderInfo, mode); }
    public void setVideoHandle(long hWnd) { videoHandle = hWnd; }
    /** Draws the render group's units into the current GL surface. */
    public void glRun(int groupIndex) { glRunGroups.add(groupIndex); }
    public void handleFECCCmd(int cmd, long userId) { calls.add("handleFECCCmd:" + cmd + "," + userId); }

    /** Creates a render unit with the next handle and keeps it in {@link #videoUnits}. */
    @NonNull
    public SDKVideoUnit createVideoUnit(boolean isBase, int width, int height, RendererUnitInfo unitInfo, int slotId) {
        SDKVideoUnit unit = new SDKVideoUnit();
        unit.rendererHandle = nextHandle++;
        unit.updateUnitInfo(width, height, unitInfo);
        videoUnits.add(unit);
        return unit;
    }

    public void destroyVideoUnit(SDKVideoUnit unit) { videoUnits.remove(unit); }

    /** Keeps the picture under its render unit and layer and returns the next handle. */
    public long addPic(long renderHandle, int layer, Bitmap bitmap, int alpha, int zOrder, int x, int y, int width, int height) {
        pics.put(renderHandle + ":" + layer, bitmap);
        return nextHandle++;
    }
}
