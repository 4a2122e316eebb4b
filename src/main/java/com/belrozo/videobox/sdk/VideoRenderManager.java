/*
 * Keeps the video render units for each integer slot id: a base unit, an optional self-preview, an
 * active-speaker unit, per-user units keyed by user id, and a share unit. createBaseUnit must
 * register a slot before other units can start in it. The start methods create units through the
 * conference video or share session and store them in the slot, the update methods reapply layout
 * and display options, and the stop methods tear units down. A share cannot start beside any video
 * unit, and video units cannot start beside a share. updateSpeaker moves a per-slot paused flag
 * between slots by speaker level.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.conference.audio.ChatSessionCache;
import com.belrozo.videobox.conference.audio.VideoStatusMgr;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.internal.SDKVideoUnit;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.sdk.MobileRTCRenderInfo;
import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;

public class VideoRenderManager {
    private static final String TAG = "ai";
    private static VideoRenderManager instance;

    /**
     * Entries are added only by createBaseUnit and removed by removeSlot and releaseAll. The start
     * methods store their new unit through unitSlots.get, so the slot must be registered first.
     */
    private Map<Integer, UnitSlot> unitSlots = new HashMap<>();

    /**
     * Units owned by one slot. selected holds the last value passed to updateSpeaker. paused marks
     * the slot in which updateSpeaker has paused a unit, and the stop methods reset it when they
     * remove a unit that reports paused.
     */
    final class UnitSlot {
        boolean selected  = true;
        boolean paused = false;
        SDKVideoUnit baseUnit;
        SDKVideoUnit previewUnit;
        SDKVideoUnit activeUnit;
        ShareVideoUnit shareUnit;

        /**
         * User-video units keyed by subscribed user id. HashMap order, not insertion order,
         * decides iteration in updateSpeaker and in the myself lookups.
         */
        Map<Long, SDKVideoUnit> userUnits = new HashMap<>();
    }

    /**
     * Synchronized lazy creation, so the constructor and its SDKVideoUnit.initialize call run once
     * for the singleton.
     */
    public static synchronized VideoRenderManager getInstance() {
        if (instance == null) {
            instance = new VideoRenderManager();
        }

        return instance;
    }

    private VideoRenderManager() {
        SDKVideoUnit.initialize();
    }

    /**
     * Returns false without side effects in three cases: no video session exists, the slot already
     * has a preview or a share, or unit creation fails (including while rendering is blocked). The
     * new unit is stored through unitSlots.get, so the slot must come from createBaseUnit.
     */
    public final boolean startPreview(MobileRTCVideoUnitRenderInfo oRenderInfo, int nWidth, int nHeight, int nSlotID) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return false;
        }
        if (hasPreview(nSlotID) || hasShare(nSlotID)) {
            return false;
        }

        // Clamps oRenderInfo in place and turns its percentages into pixels of nWidth by nHeight.
        RendererUnitInfo rendererUnitInfo = toRendererUnitInfo(oRenderInfo, nWidth, nHeight);

        SDKVideoUnit videoUnit = createVideoUnit(rendererUnitInfo, nWidth, nHeight,nSlotID);
        if (videoUnit != null) {
            videoUnit.setUnitName("MyPreview_" + nSlotID);

            videoUnit.setBorderVisible(oRenderInfo.is_border_visible);
            videoUnit.setBackgroundColor(oRenderInfo.backgroud_color);
            videoUnit.setShowAudioOff(oRenderInfo.is_show_audio_off);

            // Aspect mode and display options are applied before onCreate. The unit is recorded in
            // the slot only after it has been created.
            videoSessionMgr.setAspectMode(videoUnit.getRendererHandle(), oRenderInfo.aspect_mode);
            videoUnit.onCreate();

            unitSlots.get(nSlotID).previewUnit = videoUnit;

            return true;
        }

        return false;
    }

    /**
     * Reapplies layout and display options to an existing preview. When the slot or preview is
     * missing it does nothing, though the percentages in oRenderInfo are still clamped in place
     * first.
     */
    public final void updatePreview(MobileRTCVideoUnitRenderInfo oRenderInfo, int nWidth, int nHeight, int nSlotID) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return;
        }

        RendererUnitInfo rendererUnitInfo = toRendererUnitInfo(oRenderInfo, nWidth, nHeight);
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.previewUnit != null) {
            slot.previewUnit.updateUnitInfo(nWidth, nHeight, rendererUnitInfo);
            slot.previewUnit.setBorderVisible(oRenderInfo.is_border_visible);
            slot.previewUnit.setBackgroundColor(oRenderInfo.backgroud_color);
            videoSessionMgr.setAspectMode(slot.previewUnit.getRendererHandle(), oRenderInfo.aspect_mode);
        }
    }

    /**
     * Tears down in order (detach user, onDestroy, release), then drops the reference so
     * hasPreview reports false and startPreview can run again.
     */
    public final void stopPreview(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.previewUnit != null) {

            slot.previewUnit.removeUser();
            slot.previewUnit.onDestroy();
            slot.previewUnit.release();
            slot.previewUnit = null;
        }
    }

    /**
     * Works like startPreview but for the active-speaker unit. After onCreate, selectActiveUser
     * picks the user it shows from the current meeting state.
     */
    public final boolean startActiveVideo(MobileRTCVideoUnitRenderInfo oRenderInfo, int nWidth, int nHeight, int nSlotID) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return false;
        }
        if (hasActiveVideo(nSlotID) || hasShare(nSlotID)) {
            return false;
        }
        RendererUnitInfo rendererUnitInfo = toRendererUnitInfo(oRenderInfo, nWidth, nHeight);

        SDKVideoUnit videoUnit = createVideoUnit(rendererUnitInfo, nWidth, nHeight, nSlotID);
        if (videoUnit != null) {
            videoUnit.setUnitName("ActiveVideo_" + nSlotID);
            videoUnit.setUsernameVisible(oRenderInfo.is_username_visible);
            videoUnit.setBorderVisible(oRenderInfo.is_border_visible);
            videoUnit.setBackgroundColor(oRenderInfo.backgroud_color);
            videoUnit.setShowAudioOff(oRenderInfo.is_show_audio_off);

            videoSessionMgr.setAspectMode(videoUnit.getRendererHandle(), oRenderInfo.aspect_mode);
            videoUnit.onCreate();

            selectActiveUser(videoUnit);

            unitSlots.get(nSlotID).activeUnit = videoUnit;

            return true;
        }

        return false;
    }

    /**
     * Apart from clamping the percentages, does nothing when the slot has no active unit.
     */
    public final void updateActiveVideo(MobileRTCVideoUnitRenderInfo oRenderInfo, int nWidth, int nHeight, int nSlotID) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return;
        }
        RendererUnitInfo rendererUnitInfo = toRendererUnitInfo(oRenderInfo, nWidth, nHeight);

        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.activeUnit != null) {
            slot.activeUnit.updateUnitInfo(nWidth, nHeight, rendererUnitInfo);
            slot.activeUnit.setUsernameVisible(oRenderInfo.is_username_visible);
            slot.activeUnit.setBorderVisible(oRenderInfo.is_border_visible);
            slot.activeUnit.setBackgroundColor(oRenderInfo.backgroud_color);
            slot.activeUnit.setShowAudioOff(oRenderInfo.is_show_audio_off);

            videoSessionMgr.setAspectMode(slot.activeUnit.getRendererHandle(), oRenderInfo.aspect_mode);
        }
    }

    /**
     * After release, a unit that reports paused clears the slot flag, so updateSpeaker stops
     * treating this slot as the paused one.
     */
    public final void stopActiveVideo(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.activeUnit!= null) {

            slot.activeUnit.removeUser();
            slot.activeUnit.onDestroy();
            slot.activeUnit.release();
            if (slot.activeUnit.isPaused()) {
                slot.paused = false;
            }

            slot.activeUnit = null;
        }
    }

    /**
     * Adds one unit per subscribed user. It refuses a second unit for the same user id in the
     * slot, and any unit while the slot shows a share. Example: calling it twice on slot 0 for
     * user 42 returns true, then false.
     */
    public final boolean startVideo(MobileRTCVideoUnitRenderInfo oRenderInfo, int nWidth, int nHeight, int nSlotID, long nSubscribeUserId) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return false;
        }

        boolean bExist = false;
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            bExist = slot.userUnits.containsKey(nSubscribeUserId);
        }

        if (bExist || hasShare(nSlotID)) {
            return false;
        }

        RendererUnitInfo rendererUnitInfo = toRendererUnitInfo(oRenderInfo, nWidth, nHeight);

        SDKVideoUnit videoUnit = createVideoUnit(rendererUnitInfo, nWidth, nHeight, nSlotID);
        if (videoUnit != null) {
            videoUnit.setUnitType(0);
            videoUnit.setUnitName("Video_"+nSlotID+"_" + nSubscribeUserId);
            videoUnit.setUsernameVisible(oRenderInfo.is_username_visible);
            videoUnit.setBorderVisible(oRenderInfo.is_border_visible);
            videoUnit.setBackgroundColor(oRenderInfo.backgroud_color);
            videoUnit.setShowAudioOff(oRenderInfo.is_show_audio_off);

            videoSessionMgr.setAspectMode(videoUnit.getRendererHandle(), oRenderInfo.aspect_mode);
            videoUnit.onCreate();

            // The unit is bound to the requested user right after creation, unlike the active
            // unit, whose user is chosen by selectActiveUser.
            videoUnit.attachUser(nSubscribeUserId);

            unitSlots.get(nSlotID).userUnits.put(nSubscribeUserId, videoUnit);

            return true;
        }

        return false;

    }

    /**
     * Only touches a unit already registered for this user id in this slot.
     */
    public final void updateVideo(MobileRTCVideoUnitRenderInfo oRenderInfo, int nWidth, int nHeight, int nSlotID, long nSubscribeUserId) {
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return;
        }

        RendererUnitInfo rendererUnitInfo = toRendererUnitInfo(oRenderInfo, nWidth, nHeight);

        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.userUnits.containsKey(nSubscribeUserId)) {
            SDKVideoUnit unit =  slot.userUnits.get(nSubscribeUserId);
            if (unit != null) {
                unit.updateUnitInfo(nWidth, nHeight, rendererUnitInfo);
                unit.setUsernameVisible(oRenderInfo.is_username_visible);
                unit.setBorderVisible(oRenderInfo.is_border_visible);
                unit.setBackgroundColor(oRenderInfo.backgroud_color);
                unit.setShowAudioOff(oRenderInfo.is_show_audio_off);

                videoSessionMgr.setAspectMode(unit.getRendererHandle(), oRenderInfo.aspect_mode);
            }
        }
    }

    /**
     * Takes the user id first and the slot id second, the reverse of the start and update methods.
     * The map entry is removed even when it held null.
     */
    public final void stopVideo(long nSubscribeUserId,int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.userUnits.containsKey(nSubscribeUserId)) {

            SDKVideoUnit unit = slot.userUnits.get(nSubscribeUserId);
            if (unit != null) {
                unit.removeUser();
                unit.onDestroy();
                unit.release();
                if (unit.isPaused()) {
                    slot.paused = false;
                }
            }

            slot.userUnits.remove(nSubscribeUserId);
        }
    }

    /**
     * Destroys every user unit in the slot, then empties the map after the loop, because removing
     * HashMap entries while iterating its entry set throws ConcurrentModificationException.
     */
    public final void stopAllVideos(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {

            Set<Map.Entry<Long, SDKVideoUnit>> entries = slot.userUnits.entrySet();
            for ( Map.Entry<Long, SDKVideoUnit> entry : entries){
                SDKVideoUnit unit =  entry.getValue();
                if (unit != null) {
                    unit.removeUser();
                    unit.onDestroy();
                    unit.release();
                    if (unit.isPaused()) {
                        slot.paused = false;
                    }
                }
            }

            slot.userUnits.clear();

        }
    }

    /**
     * Returns the share unit's renderer handle, or -1 in any of these cases: no video session, the
     * slot already has a preview, active or user unit or a share, or creation fails. It takes
     * pixel RendererUnitInfo directly, with no percentage conversion.
     */
    public final long startShare(RendererUnitInfo unitInfo, int nWidth, int nHeight, int nSlotID, long nSubscribeUserId) {
        ConfMgr confMgr = ConfMgr.getInstance();
        VideoSessionMgr videoSessionMgr = confMgr.getVideoObj();
        if (videoSessionMgr == null) {
            return -1;
        }

        boolean bUnitExist = hasPreview(nSlotID) || hasActiveVideo(nSlotID);
        if (!bUnitExist) {
            UnitSlot slot = unitSlots.get(nSlotID);
            bUnitExist = slot != null && slot.userUnits.size() > 0;
        }

        if (bUnitExist || hasShare(nSlotID)) {
            return -1;
        }


        ShareVideoUnit shareVideoUnit = createShareUnit(unitInfo, nWidth, nHeight, nSlotID);

        if (shareVideoUnit != null) {
            shareVideoUnit.onCreate();
            // The subscribed user id is stored on the share unit after onCreate; showAllVideos
            // later reapplies it.
            shareVideoUnit.setUserId(nSubscribeUserId);


            UnitSlot slot = unitSlots.get(nSlotID);
            slot.shareUnit =shareVideoUnit;

            return slot.shareUnit.getRendererHandle();
        }

        return -1;
    }

    /**
     * Returns the renderer handle after resizing, or 0 (not -1 as in startShare) when the slot has
     * no share unit.
     */
    public final long updateShare(RendererUnitInfo unitInfo, int nWidth, int nHeight, int nSlotID) {

        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.shareUnit != null) {
            slot.shareUnit.updateUnitInfo(unitInfo, nWidth, nHeight);
            return slot.shareUnit.getRendererHandle();
        }

        return 0;
    }

    /**
     * Clearing shareUnit lets video units, or a new share, start in this slot again.
     */
    public final void stopShare(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.shareUnit != null) {

            slot.shareUnit.onDestroy();
            slot.shareUnit = null;
        }
    }


    private void releaseAll() {
        for (Map.Entry<Integer, UnitSlot> entry : unitSlots.entrySet()) {
            removeSlot(entry.getKey());
        }
        unitSlots.clear();
    }

    /**
     * Stops every unit kind but keeps the base unit and the map entry, so units can start again
     * without another createBaseUnit call.
     */
    public final void stopSlot(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            stopActiveVideo(nSlotID);
            stopPreview(nSlotID);
            stopAllVideos(nSlotID);
            stopShare(nSlotID);
        }
    }

    /**
     * Does the same teardown as stopSlot, destroys the base unit as well, then drops the map
     * entry. An unknown id is a no-op. Without a video session the base unit is not destroyed, but
     * the entry is still removed.
     */
    public final void removeSlot(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            stopActiveVideo(nSlotID);
            stopPreview(nSlotID);
            stopAllVideos(nSlotID);
            stopShare(nSlotID);
            destroyBaseUnit(nSlotID);
        }

        unitSlots.remove(nSlotID);
    }

    /**
     * Returns null while rendering is blocked, which the start methods treat as failure. Calls
     * getVideoObj without a null check; each caller has already checked it.
     */
    private static SDKVideoUnit createVideoUnit(RendererUnitInfo unitInfo, int nWidth, int nHeight, int nSlotID) {
        if (ChatSessionCache.getInstance().isRenderingBlocked()) {
            return null;
        }
        return ConfMgr.getInstance().getVideoObj().createVideoUnit(false, nWidth, nHeight, unitInfo, nSlotID);

    }

    /**
     * Returns null when rendering is blocked or there is no share session, which makes startShare
     * return -1.
     */
    private static ShareVideoUnit createShareUnit(RendererUnitInfo unitInfo, int nWidth, int nHeight, int nSlotID) {
        if (ChatSessionCache.getInstance().isRenderingBlocked()) {
            return null;
        }
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr == null) {
            return null;
        }

        return shareSessionMgr.createSDKShareUnit(nWidth, nHeight, unitInfo, nSlotID);
    }


    /**
     * Reuses an existing slot, so its preview, active, user and share units survive and only
     * baseUnit is replaced; otherwise it registers a fresh UnitSlot. Returns false when rendering
     * is blocked, no video session exists or creation fails, leaving unitSlots unchanged.
     */
    public final boolean createBaseUnit(int nWidth, int nHeight, int nSlotID) {
        if (ChatSessionCache.getInstance().isRenderingBlocked()) {
            return false;
        }
        VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
        if (videoSessionMgr == null) {
            return false;
        }

        // Passes true as the first argument, where createVideoUnit passes false for ordinary
        // units.
        SDKVideoUnit videoUnit = videoSessionMgr.createVideoUnit(true, nWidth, nHeight, new RendererUnitInfo(0, 0, 1, 1), nSlotID);
        if (videoUnit != null) {
            UnitSlot slot = new UnitSlot();
            if (unitSlots.containsKey(nSlotID)) {
               UnitSlot temp = unitSlots.get(nSlotID);
               if (temp != null) {
                   slot = temp;
               }
            }
            slot.baseUnit = videoUnit;
            unitSlots.put(nSlotID, slot);
            return true;
        }

        return false;
    }


    /**
     * Destroys the base unit through the video session rather than through the unit's own
     * onDestroy and release. Leaves baseUnit set when the session is gone.
     */
    private void destroyBaseUnit(int nSlotID) {

        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.baseUnit != null) {
            VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
            if (videoSessionMgr == null) {
                return;
            }
            videoSessionMgr.destroyVideoUnit(slot.baseUnit);

            slot.baseUnit = null;
        }
    }

    /**
     * True when the slot has a preview, an active unit, any user unit or a share; false for an
     * unknown slot.
     */
    private boolean hasAnyVideo(int nSlotID) {
        boolean bExist = hasPreview(nSlotID) || hasActiveVideo( nSlotID);
        if (!bExist) {
            UnitSlot slot = unitSlots.get(nSlotID);
            if (slot != null) {
                bExist =  slot.userUnits.size() > 0;
            }
        }

        if (bExist || hasShare(nSlotID)) {
            return true;
        }

        return  false;
    }

    public final boolean hasBaseUnit(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            return slot.baseUnit != null;
        }

        return  false;
    }

    private boolean hasPreview(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            return slot.previewUnit != null;
        }

        return false;
    }
    private boolean hasActiveVideo(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            return slot.activeUnit != null;
        }

        return false;
    }

    private boolean hasShare( int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            return slot.shareUnit != null;
        }

        return false;
    }

    private boolean hasUserVideos( int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            return slot.userUnits.size() > 0;
        }

        return false;
    }

    /**
     * Looks in one slot only; the same user id may also have units in other slots.
     */
    private boolean hasVideoFor(int nSlotID , long nSubscribeUserId) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            return slot.userUnits.containsKey(nSubscribeUserId);
        }

        return false;
    }


    /**
     * Forwards the pixel destination rectangle to the share unit only. Ignored when the slot has
     * no share.
     */
    public final void setShareRect(int left, int top, int right, int bottom, int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.shareUnit != null) {

            slot.shareUnit.destAreaChanged(left, top, right, bottom);
        }
    }

    // Clamps the percentages to 0..100 and converts them to pixels of the given size.
    private static RendererUnitInfo toRendererUnitInfo(MobileRTCRenderInfo info, int nWidth, int nHeight) {
        // The clamped values are written back into info, so the caller's object changes. Example:
        // with nWidth 1080, xPercent 150 becomes 100 and widthPercent stays 25, giving x 1080 and
        // width 270.
        if (info.xPercent < 0) {
            info.xPercent = 0;
        } else if (info.xPercent > 100) {
            info.xPercent = 100;
        }
        if (info.yPercent < 0) {
            info.yPercent = 0;
        } else if (info.yPercent> 100) {
            info.yPercent = 100;
        }

        if (info.widthPercent < 0) {
            info.widthPercent = 0;
        } else if (info.widthPercent > 100) {
            info.widthPercent = 100;
        }
        if (info.heightPercent < 0) {
            info.heightPercent = 0;
        } else if (info.heightPercent > 100) {
            info.heightPercent = 100;
        }


        // Integer math truncates: 33 percent of 1000 pixels is 330, and 33 percent of 1001 is also
        // 330.
        int x = (info.xPercent * nWidth) / 100;
        int y = (info.yPercent * nHeight) / 100;
        int width = (info.widthPercent * nWidth) / 100;
        int height = (info.heightPercent * nHeight) / 100;

        return new RendererUnitInfo(x, y, width, height);
    }

    /**
     * Sets the active unit's type and attaches a user. It starts from VideoStatusMgr's last video
     * state time: a solo meeting attaches nothing and a two-client meeting attaches the peer's
     * node id. Otherwise a positive value attaches either the manually selected user or the fixed
     * id 1.
     */
    private static void selectActiveUser(SDKVideoUnit unit) {
        long id = VideoStatusMgr.getInstance().getLastVideoStateTime();

        CmmUserList list = ConfMgr.getInstance().getUserList();
        // Without a user list, the unit is attached only once the meeting has started.
        if (list == null) {
            if (ZoomMeetingSDKMeetingHelper.getInstance().isMeetingStarted()) {
                unit.setUnitType(1);
                unit.attachUser(1L);
            }
            return;
        }

        int clientCount = ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true);

        // In view-only meetings nothing is attached until a nonzero state time has been seen; that
        // value is then replaced with 1.
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            if (id == 0) {
                return;
            }
            id = 1;
        } else if (clientCount == 1) {
            // only myself
            return;
        } else if (clientCount == 2) {
            // If no peer is found, id keeps the state time, and the two-client branch below passes
            // that value to attachUser.
            CmmUser cmmUser = list.getPeerUser(false, true);
            if (cmmUser != null) {
                id = cmmUser.getNodeId();
            }
        }
        // With three or more clients outside view-only, the unit is attached only when the state
        // time is positive.
        if (id > 0 && unit != null) {
            unit.setUnitType(1);
            VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
            if (clientCount == 2) {
                unit.attachUser(id);
            } else if (videoSessionMgr != null && videoSessionMgr.isManualMode()) {
                unit.attachUser(videoSessionMgr.getSelectedUser());
            } else {
                unit.attachUser(1L);
            }
        }
    }

    /**
     * Records whether the slot is selected and refreshes its units. Deselecting unpauses every
     * unit in the slot and clears its flag. With speaker switching enabled, a selected unpaused
     * slot then takes the pause: at once when no slot is paused, otherwise only when its
     * candidate's speaker level is strictly higher than the paused slot's.
     */
    public final void updateSpeaker(int nSlotID, boolean selected) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {
            slot.selected = selected;

            if (slot.activeUnit != null) {
                slot.activeUnit.refreshState();
                if (!selected) {
                    slot.activeUnit.setPaused(false);
                }
            }
            SDKVideoUnit pausedActiveUnit = null;
            SDKVideoUnit lastSpeakUser = null;
            SDKVideoUnit firstUserUnit = null;
            // lastSpeakUser ends as the last active speaker in map order; firstUserUnit is the
            // first non-speaker in map order.
            for ( Map.Entry<Long, SDKVideoUnit> entry : slot.userUnits.entrySet()){
                SDKVideoUnit videoUnit = entry.getValue();

                if (videoUnit != null) {
                    videoUnit.refreshState();
                    if (!selected) {
                        videoUnit.setPaused(false);
                    }

                    if(videoUnit.isActiveSpeaker()) {
                        lastSpeakUser = videoUnit;
                    } else if (firstUserUnit == null) {
                        firstUserUnit = videoUnit;
                    }
                }
            }

            if (!selected) {
                slot.paused = false;
            }

            if (!ZoomMeetingSDKMeetingHelper.getInstance().isSpeakerSwitchEnabled()) {
                return ;
            }


            // speakerLevel stays 0 when no slot is paused, or when the paused slot has no active
            // unit and none of its paused user units reports a higher level.
            boolean bFound = false;
            int speakerLevel = 0;
            UnitSlot pausedSlot = null;
            SDKVideoUnit shouldbeNewSpeaker = null;

            // Only the first slot holding the speaker is checked; its first louder paused user unit wins.
            for (UnitSlot valueSlot : unitSlots.values()){
                if(valueSlot.paused) {
                    pausedSlot = valueSlot;
                    if( pausedSlot.activeUnit != null) {
                        speakerLevel = pausedSlot.activeUnit.getSpeakerLevel();
                        pausedActiveUnit = pausedSlot.activeUnit;
                    }
                    shouldbeNewSpeaker = pausedActiveUnit;
                    if (pausedSlot.userUnits != null) {
                        for (SDKVideoUnit videoUnit :  pausedSlot.userUnits.values()) {
                            if (videoUnit.isPaused() && videoUnit.getSpeakerLevel() > speakerLevel) {
                                shouldbeNewSpeaker = videoUnit;
                                speakerLevel = videoUnit.getSpeakerLevel();
                                break;
                            }
                        }
                    }

                    bFound = true;
                    break;
                }
            }

            // This branch requires the current slot to be unpaused, so any paused slot found above
            // is a different slot.
            if (selected && !slot.paused) {
                if (!bFound) {

                    // Candidates are tried in order (active unit, last active speaker, first other
                    // user unit). A slot with none of them stays unpaused.
                    if (slot.activeUnit != null) {
                        slot.activeUnit.setPaused(true);
                        slot.paused = true;
                        return;
                    } else if (lastSpeakUser != null) {
                        lastSpeakUser.setPaused(true);
                        slot.paused = true;
                        return;

                    } else if (firstUserUnit != null) {
                        firstUserUnit.setPaused(true);
                        slot.paused = true;
                        return;
                    } else {
                        return;
                    }
                }

                // Example: the paused slot has level 3 and this slot's active unit has level 5, so
                // the pause moves here and the other slot's candidate is unpaused. At level 3
                // here, nothing changes.
                if (slot.activeUnit != null) {
                    if (slot.activeUnit.getSpeakerLevel() <= speakerLevel) {
                        return;
                    }
                    slot.activeUnit.setPaused(true);
                    slot.paused = true;
                    if (pausedSlot != null) {
                        pausedSlot.paused = false;
                    }
                    if (shouldbeNewSpeaker != null) {
                        shouldbeNewSpeaker.setPaused(false);
                    }

                } else if (lastSpeakUser != null) {
                    if (lastSpeakUser.getSpeakerLevel() <= speakerLevel) {
                        return;
                    }
                    lastSpeakUser.setPaused(true);
                    slot.paused = true;
                    if (pausedSlot != null) {
                        pausedSlot.paused = false;
                    }
                    if (shouldbeNewSpeaker != null) {
                        shouldbeNewSpeaker.setPaused(false);
                    }
                } else {
                    // Reached when the slot has neither an active unit nor an active speaker. A
                    // slot with no user units keeps its state.
                    if (firstUserUnit == null || firstUserUnit.getSpeakerLevel() <= speakerLevel) {
                        return;
                    }
                    firstUserUnit.setPaused(true);
                    slot.paused = true;
                    if (pausedSlot != null) {
                        pausedSlot.paused = false;
                    }
                    if (shouldbeNewSpeaker != null) {
                        shouldbeNewSpeaker.setPaused(false);
                    }

                }

            }

        }
    }



    /**
     * Reports whether any slot is paused.
     */
    private boolean hasPausedSlot() {
        for (Map.Entry<Integer, UnitSlot> entry : unitSlots.entrySet()) {
            UnitSlot slot = entry.getValue();
            if (slot != null && slot.paused) {
                return true;
            }
        }

        return false;
    }



    /**
     * Pushes the new surface size to every unit in the slot. The share unit gets it through
     * onGLViewSizeChanged instead of onSizeChanged.
     */
    public final void onUnitSizeChanged(int nWidth, int nHeight, int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null) {

            if (slot.baseUnit != null) {
                slot.baseUnit.onSizeChanged(nWidth, nHeight);
            }
            if (slot.previewUnit != null) {
                slot.previewUnit.onSizeChanged(nWidth, nHeight);
            }
            if ( slot.activeUnit != null) {
                slot.activeUnit.onSizeChanged(nWidth, nHeight);
            }
            if (slot.shareUnit != null){
                slot.shareUnit.onGLViewSizeChanged(nWidth, nHeight);
            }

            Set<Map.Entry<Long, SDKVideoUnit>> entries = slot.userUnits.entrySet();
            for ( Map.Entry<Long, SDKVideoUnit> entry : entries){
                SDKVideoUnit unit =  entry.getValue();
                if (unit != null) {
                    unit.onSizeChanged(nWidth, nHeight);
                }
            }
        }
    }

    /**
     * Hides video on the first user unit per slot whose key belongs to myself. Does nothing
     * without a conference status object.
     */
    public final void clearMyVideo() {
        ConfMgr manager = ConfMgr.getInstance();
        CmmConfStatus confStatus = manager.getConfStatusObj();
        if (confStatus == null) {
            return;
        }

        for (Map.Entry<Integer, UnitSlot> entry : unitSlots.entrySet()) {
            UnitSlot slot = entry.getValue();
            if (slot != null && slot.userUnits != null) {
                for (Map.Entry<Long, SDKVideoUnit> userEntry : slot.userUnits.entrySet()) {
                    if (confStatus.isMyself(userEntry.getKey())) {
                        userEntry.getValue().showVideo(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resumes video on the same units that clearMyVideo hides.
     */
    public final void resumeMyVideo() {
        ConfMgr manager = ConfMgr.getInstance();
        CmmConfStatus confStatus = manager.getConfStatusObj();
        if (confStatus == null) {
            return;
        }

        for (Map.Entry<Integer, UnitSlot> entry : unitSlots.entrySet()) {
            UnitSlot slot = entry.getValue();
            if (slot != null && slot.userUnits != null) {
                for (Map.Entry<Long, SDKVideoUnit> userEntry : slot.userUnits.entrySet()) {
                    if (confStatus.isMyself(userEntry.getKey())) {
                        userEntry.getValue().resumeVideo();
                        break;
                    }
                }
            }
        }
    }



    /**
     * Finds the first user unit in the slot whose key isSameUser matches the given id and
     * re-attaches that unit to its own key.
     */
    private void focusUser(long nSubscribeUserId, int nSlotID) {
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.userUnits != null) {

            for (Map.Entry<Long, SDKVideoUnit> userEntry : slot.userUnits.entrySet()) {
                long newUserId = userEntry.getKey().longValue();
                boolean isSameUser = confStatus.isSameUser(1, nSubscribeUserId, 1, newUserId);

                if (isSameUser) {
                    userEntry.getValue().attachUser(userEntry.getKey());
                    break;
                }
            }
        }
    }

    public final void refreshActiveUser(int nSlotID) {
        UnitSlot slot = unitSlots.get(nSlotID);
        if (slot != null && slot.activeUnit != null) {
            selectActiveUser(slot.activeUnit);
        }
    }

    /**
     * Re-selects the slot's active user first, then re-attaches the matching user unit the same
     * way focusUser does.
     */
    public final void focusUserNow(long nSubscribeUserId, int slotID) {
        refreshActiveUser(slotID);

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return ;
        }
        UnitSlot slot = unitSlots.get(slotID);
        if (slot != null && slot.userUnits != null) {

            for (Map.Entry<Long, SDKVideoUnit> userEntry : slot.userUnits.entrySet()) {
                long newUserId = userEntry.getKey().longValue();
                boolean isSameUser = confStatus.isSameUser(1, nSubscribeUserId, 1, newUserId);

                if (isSameUser) {
                    userEntry.getValue().attachUser(userEntry.getKey().longValue());
                    break;
                }
            }
        }
    }

    /**
     * Calls focusUserNow for each id, so the active unit is re-selected once per listed user; an
     * empty list only touches the share. Setting the share unit's own nonzero user id again
     * reapplies it.
     */
    public final void showAllVideos(int slotID, List<Long> subUserId) {
        for (Long userId : subUserId) {
            ZMLog.d(TAG, "checkShowAllVideos:"+userId);
            focusUserNow(userId.longValue(), slotID);
        }

        UnitSlot slot = unitSlots.get(slotID);
        if (slot != null && slot.shareUnit != null && slot.shareUnit.getUserId() != 0) {
            slot.shareUnit.setUserId(slot.shareUnit.getUserId());
        }
    }


    /**
     * Matches each slot's user units against my node id and re-attaches the first match in each
     * slot.
     */
    public final void refreshMyVideo() {
        ConfMgr manager = ConfMgr.getInstance();
        CmmConfStatus confStatus = manager.getConfStatusObj();
        if (confStatus == null) {
            return;
        }

        CmmUser myself = manager.getMyself();
        if (myself == null) {
            return;
        }

        int confMyself = (int)myself.getNodeId();

        for (UnitSlot slot : unitSlots.values()) {

            if (slot != null && slot.userUnits != null) {

                for (Map.Entry<Long, SDKVideoUnit> userEntry : slot.userUnits.entrySet()) {
                    long newUserId = userEntry.getKey().longValue();
                    if (confStatus.isSameUser(1, confMyself, 1, newUserId)) {
                        userEntry.getValue().attachUser(userEntry.getKey());
                        break;
                    }
                }

            }
        }

    }

}
