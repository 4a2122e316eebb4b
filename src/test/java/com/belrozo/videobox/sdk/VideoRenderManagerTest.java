/*
 * Exercises the VideoRenderManager singleton against the conference objects in ConfMgr. Each test
 * first creates a base unit for a slot, then starts preview, active-video, per-user or share units
 * inside it. It reads back the SDKVideoUnit objects that the video session records, looked up by
 * unit name. Setup brings the conference to a joined state through the engine callback. Teardown
 * removes slots 1 and 2 and resets every singleton the tests change, since all of them outlive a
 * test.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.audio.VideoStatusMgr;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import us.zoom.internal.SDKVideoUnit;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;

@RunWith(RobolectricTestRunner.class)
public class VideoRenderManagerTest {
    private final VideoRenderManager manager = VideoRenderManager.getInstance();
    private final ConfMgr conf = ConfMgr.getInstance();
    private final VideoSessionMgr video = conf.videoObj;

    @Before
    public void joinMeeting() {
        ZmConfDefaultCallback.getInstance().OnLaunchConfParamReady();
        conf.confConnected = true;
        ZmConfDefaultCallback.getInstance().OnConfStatusChanged(13);
    }

    @After
    public void tearDown() {
        // Slots 1 and 2 are the only ones the tests create; removing them keeps their units out of
        // the shared manager for the next test.
        for (int slot = 1; slot <= 2; slot++) {
            manager.removeSlot(slot);
        }
        ConfMgr.clearInstance();
        VideoStatusMgr.getInstance().reset();
        ZoomMeetingSDKMeetingHelper.getInstance().meetingStarted = false;
        ZoomMeetingSDKMeetingHelper.getInstance().speakerSwitchEnabled = false;
    }

    @Test
    public void slotGetsPreviewActiveAndUserVideoUnits() {
        // With two clients, the active unit started below shows the peer, user 20.
        conf.clientWithoutOnHoldUserCount = 2;
        conf.userList.peerUser = user(20);
        assertTrue(manager.createBaseUnit(1000, 500, 1));

        // The percents are clamped into 0..100 and written back into the caller's info, then
        // converted against the 1000x500 base. Traced: x 150 becomes 100 and gives left 1000; y -5
        // becomes 0 and gives top 0; width 25% of 1000 is 250; height 50% of 500 is 250.
        MobileRTCVideoUnitRenderInfo info = new MobileRTCVideoUnitRenderInfo(150, -5, 25, 50);
        info.aspect_mode = 2;
        info.is_border_visible = true;
        assertTrue(manager.startPreview(info, 1000, 500, 1));
        SDKVideoUnit preview = unit("MyPreview_1");
        assertTrue("the caller's border, my audio unmuted", preview.borderVisible);
        assertEquals(100, info.xPercent);
        assertEquals(0, info.yPercent);
        RendererUnitInfo px = preview.unitInfo;
        assertEquals(1000, px.left);
        assertEquals(0, px.top);
        assertEquals(250, px.width);
        assertEquals(250, px.height);
        // The caller's aspect mode is recorded against the preview's renderer handle.
        assertEquals(2, (int) video.aspectModes.get(preview.rendererHandle));
        assertTrue(preview.created);
        // A slot holds one preview, so a second start is refused.
        assertFalse(manager.startPreview(info, 1000, 500, 1));

        assertTrue(manager.startActiveVideo(info, 1000, 500, 1));
        assertEquals(20, unit("ActiveVideo_1").userId);
        assertTrue(manager.startVideo(info, 1000, 500, 1, 7));
        // Per-user units are named by slot and user id, and a second unit for the same user in the
        // same slot is refused.
        assertEquals(7, unit("Video_1_7").userId);
        assertFalse(manager.startVideo(info, 1000, 500, 1, 7));
        // Video units and a share exclude each other within a slot, so the share is refused with
        // -1.
        assertEquals(-1, manager.startShare(new RendererUnitInfo(0, 0, 10, 10), 1000, 500, 1, 5));

        // stopSlot releases the slot's units but keeps its base unit, so units can be started
        // again without a new createBaseUnit.
        manager.stopSlot(1);
        assertTrue(preview.released);
        assertTrue(unit("Video_1_7").released);
        assertTrue(manager.hasBaseUnit(1));
    }

    @Test
    public void activeUnitShowsThePeerTheChosenUserOrTheSpeaker() {
        assertTrue(manager.createBaseUnit(100, 100, 1));
        conf.clientWithoutOnHoldUserCount = 1;
        assertTrue(manager.startActiveVideo(new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100), 100, 100, 1));
        SDKVideoUnit active = unit("ActiveVideo_1");
        // With a single client the active unit shows user 0.
        assertEquals("only myself", 0, active.userId);

        conf.clientWithoutOnHoldUserCount = 3;
        manager.refreshActiveUser(1);
        assertEquals("no active video reported yet", 0, active.userId);
        long before = System.currentTimeMillis();
        ZmConfDefaultCallback.getInstance().OnUserStatusChanged(11, 30, 0);
        ZmConfDefaultCallback.getInstance().OnUserStatusChanged(7, 30, 0);
        // The status changes are handled through the main looper, so it is idled before the stored
        // times are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a time, not user 30", VideoStatusMgr.getInstance().getLastVideoStateTime() >= before);
        assertTrue("a time, not user 30", VideoStatusMgr.getInstance().getLastSendingTime() >= before);
        // Once the two status changes have been handled, a refresh moves the active unit from 0 to
        // user 1.
        manager.refreshActiveUser(1);
        assertEquals(1, active.userId);

        video.manualMode = true;
        video.selectedUser = 40;
        // In manual mode with three clients, the selected user wins.
        manager.refreshActiveUser(1);
        assertEquals(40, active.userId);

        conf.clientWithoutOnHoldUserCount = 2;
        conf.userList.peerUser = user(20);
        // With two clients the peer is shown, even though manual mode and a selected user are
        // still set.
        manager.refreshActiveUser(1);
        assertEquals(20, active.userId);

        // Without a user list, once the meeting helper reports the meeting started, the unit falls
        // back to user 1.
        conf.userList = null;
        ZoomMeetingSDKMeetingHelper.getInstance().meetingStarted = true;
        manager.refreshActiveUser(1);
        assertEquals(1, active.userId);
    }

    @Test
    public void shareStartsShowingItsUserAndStopsReleasingItsUnit() {
        ShareSessionMgr share = conf.shareObj;
        MobileRTCVideoUnitRenderInfo info = new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100);
        assertTrue(manager.createBaseUnit(200, 100, 2));
        long handle = manager.startShare(new RendererUnitInfo(0, 0, 200, 100), 200, 100, 2, 5);

        // The returned handle is the renderer handle of the share unit the share session recorded.
        assertEquals(share.shareUnits.get(0).getRendererHandle(), handle);
        assertTrue(share.calls.contains("showShareContent:" + handle + ",5,true"));
        // Another sharer: user 5's content is hidden before user 6's is shown.
        share.shareUnits.get(0).setUserId(6);
        assertEquals(List.of("showShareContent:" + handle + ",5,false", "showShareContent:" + handle + ",6,true"),
                share.calls.subList(share.calls.size() - 2, share.calls.size()));
        // A slot takes one share, and the share also blocks video units there until stopShare.
        assertEquals(-1, manager.startShare(new RendererUnitInfo(0, 0, 200, 100), 200, 100, 2, 6));
        assertFalse(manager.startVideo(info, 200, 100, 2, 7));

        // stopShare removes the share unit from the session, which frees the slot for a video
        // unit.
        manager.stopShare(2);
        assertTrue(share.shareUnits.isEmpty());
        assertTrue(manager.startVideo(info, 200, 100, 2, 7));
    }

    @Test
    public void pausePassesOnlyToAStrictlyLouderSlot() {
        ZoomMeetingSDKMeetingHelper.getInstance().speakerSwitchEnabled = true;
        MobileRTCVideoUnitRenderInfo info = new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100);
        for (int slot = 1; slot <= 2; slot++) {
            assertTrue(manager.createBaseUnit(100, 100, slot));
            assertTrue(manager.startActiveVideo(info, 100, 100, slot));
        }
        SDKVideoUnit first = unit("ActiveVideo_1");
        SDKVideoUnit second = unit("ActiveVideo_2");
        first.speakerLevel = 3;
        // Both slots start at equal speaker level 3, so the first one to ask keeps the pause.
        second.speakerLevel = 3;

        // Only one slot is paused at a time. A request passes the pause on only to a strictly
        // higher speakerLevel: level 3 against 3 is refused, level 4 against 3 takes it.
        manager.updateSpeaker(1, true);
        assertTrue(first.paused);
        manager.updateSpeaker(2, true);
        assertFalse(second.paused);

        second.speakerLevel = 4;
        manager.updateSpeaker(2, true);
        assertTrue(second.paused);
        assertFalse(first.paused);

        // updateSpeaker with false releases the slot's pause, after which slot 1 can take it
        // again.
        manager.updateSpeaker(2, false);
        assertFalse(second.paused);
        manager.updateSpeaker(1, true);
        assertTrue(first.paused);
    }

    /**
     * Linear search by unitName that returns the first match; an absent unit fails the test with
     * an AssertionError naming it.
     */
    private SDKVideoUnit unit(String name) {
        for (SDKVideoUnit unit : video.videoUnits) {
            if (name.equals(unit.unitName)) {
                return unit;
            }
        }
        throw new AssertionError("no unit " + name);
    }

    private static CmmUser user(long nodeId) {
        CmmUser user = new CmmUser();
        user.nodeId = nodeId;
        return user;
    }
}
