/*
 * Drives the PageSwitcher singleton against a meeting screen opened by the MeetingScreens rule.
 * After each call it checks which scene class the video scene manager reports as active, and
 * whether the thumbnail render view is shown. All steps run in one sequence, so each assertion
 * depends on the scene the previous call left. Once the activity is destroyed the scene manager is
 * gone, and a later page change must neither throw nor bring it back.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.view.video.DefaultVideoScene;
import com.belrozo.videobox.view.video.GalleryVideoScene;
import com.belrozo.videobox.view.video.SpecialVideoScene;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PageSwitcherTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    @After
    public void tearDown() {
        // ConfMgr is a process-wide singleton, so clearing it keeps the user set here out of the
        // next test.
        ConfMgr.clearInstance();
    }

    @Test
    public void pagesSwitchTheMeetingScreensScene() {
        CmmUser me = new CmmUser();
        me.nodeId = 10;
        ConfMgr.getInstance().userList.myself = me;
        ActivityController<ConfActivityNormal> controller = screens.open();
        View thumbnail = controller.get().findViewById(R.id.thumbnailRenderView);
        PageSwitcher pages = PageSwitcher.getInstance();
        assertScene(DefaultVideoScene.class);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());

        pages.nextPage();
        assertScene(GalleryVideoScene.class);
        assertEquals(View.INVISIBLE, thumbnail.getVisibility());
        pages.nextPage();
        // A second nextPage from the gallery leaves the gallery active rather than wrapping
        // around.
        assertScene(GalleryVideoScene.class);
        pages.showDriveScene();
        assertScene(SpecialVideoScene.class);
        pages.previousPage();
        // previousPage from the special scene changes nothing, but the nextPage below moves on to
        // the default scene and shows the thumbnail again.
        assertScene(SpecialVideoScene.class);
        pages.nextPage();
        assertScene(DefaultVideoScene.class);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        pages.showVideoWall();
        assertScene(GalleryVideoScene.class);
        pages.showActiveSpeaker();
        assertScene(DefaultVideoScene.class);

        controller.pause().stop().destroy();
        // The page switcher outlives the screen, so this call runs with no scene manager and must
        // not create one.
        pages.nextPage();
        assertNull(ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr());
    }

    private static void assertScene(Class<?> scene) {
        // Compares exact classes, so a subclass of the expected scene fails. It would throw
        // NullPointerException once the scene manager is gone, which is why the last check uses
        // assertNull instead.
        assertEquals(scene, ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr().getActiveScene().getClass());
    }
}
