package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.sdk.ConfUiState;
import com.belrozo.videobox.sdk.PageSwitcher;
import com.belrozo.videobox.view.video.DefaultVideoScene;
import com.belrozo.videobox.view.video.GalleryVideoScene;
import com.belrozo.videobox.view.video.SpecialVideoScene;
import com.belrozo.videobox.view.video.VideoLayoutUtils;
import com.belrozo.videobox.view.video.VideoScene;
import com.belrozo.videobox.view.video.ViewOnlyVideoScene;

import us.zoom.videomeetings.R;

/**
 * The meeting screen of a normal meeting; the program's launcher.
 */
public class ConfActivityNormal extends ConfActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfUiState.getInstance().setConfParams(new ConfParams(getIntent().getExtras()));
        setContentView(R.layout.zm_conf_main_screen);
        PageSwitcher.getInstance().setActivity(this);
        ConfUiState.getInstance().setActivity(this);
        ZMConfComponentMgr.getInstance().setAbsVideoSceneMgr(videoLayout);
        switchToScene(SCENE_SPEAKER);
        findViewById(R.id.confView).getViewTreeObserver().addOnGlobalLayoutListener(this::onScreenLayout);
    }

    @Override
    protected void onDestroy() {
        scenes[sceneIndex].onDeactivate();
        PageSwitcher.getInstance().setActivity(null);
        ConfUiState.getInstance().setActivity(null);
        if (ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr() == videoLayout) {
            ZMConfComponentMgr.getInstance().setAbsVideoSceneMgr(null);
        }
        super.onDestroy();
    }

    private static final int SCENE_DRIVE = 0;
    private static final int SCENE_SPEAKER = 1;
    private static final int SCENE_WALL = 2;
    @NonNull
    private final VideoLayoutUtils videoLayout = new VideoLayoutUtils();
    /** The video scenes in page order: driving, speaker, video wall. */
    @NonNull
    private final VideoScene[] scenes = {new SpecialVideoScene(),
            ConfMgr.getInstance().isViewOnlyMeeting() ? new ViewOnlyVideoScene() : new DefaultVideoScene(),
            new GalleryVideoScene()};
    private int sceneIndex;
    /** The top bar's and the toolbar's visible heights, as last seen by onScreenLayout. */
    private int barHeights;

    public void switchToNextPage() {
        switchToScene(sceneIndex + 1);
    }

    public void switchToPreviousPage() {
        switchToScene(sceneIndex - 1);
    }

    public void switchToActiveSpeaker() {
        switchToScene(SCENE_SPEAKER);
    }

    public void switchToDriveScene() {
        switchToScene(SCENE_DRIVE);
    }

    public void switchToVideoWall() {
        switchToScene(SCENE_WALL);
    }

    /** Makes the scene at this page the active one; a page out of range changes nothing. */
    private void switchToScene(int index) {
        if (index < 0 || index >= scenes.length || videoLayout.getActiveScene() == scenes[index]) {
            return;
        }
        if (videoLayout.getActiveScene() != null) {
            scenes[sceneIndex].onDeactivate();
        }
        sceneIndex = index;
        videoLayout.setActiveScene(scenes[index]);
        scenes[index].onActivate();
    }

    /** The bars were shown, hidden or resized: the active scene places its thumbnail again. */
    private void onScreenLayout() {
        int heights = getTopBarVisibleHeight() << 16 | getToolbarVisibleHeight();
        if (heights != barHeights) {
            barHeights = heights;
            scenes[sceneIndex].onLayoutChanged();
        }
    }
}
