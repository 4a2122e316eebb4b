/*
 * Builds the normal meeting screen on top of ConfActivity. onCreate stores ConfParams from the
 * intent extras, sets the layout, registers this activity with PageSwitcher and ConfUiState,
 * installs its VideoLayoutUtils as the video scene manager and starts on the speaker scene. Three
 * scenes are switched by page index, with the old scene deactivated and the new one activated.
 * Conference status and user events activate the current scene again unless immersive mode is on.
 * A global layout listener tells the scene when the visible heights of the bars change. onDestroy
 * undoes the registrations and clears the scene manager only while it is still this activity's.
 */
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.conference.audio.ImmersiveStatusMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.event.UserEvent;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.sdk.ConfUiState;
import com.belrozo.videobox.sdk.PageSwitcher;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;
import com.belrozo.videobox.view.video.DefaultVideoScene;
import com.belrozo.videobox.view.video.GalleryVideoScene;
import com.belrozo.videobox.view.video.SpecialVideoScene;
import com.belrozo.videobox.view.video.VideoLayoutUtils;
import com.belrozo.videobox.view.video.VideoScene;
import com.belrozo.videobox.view.video.ViewOnlyVideoScene;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The meeting screen of a normal meeting; the program's launcher.
 */
public class ConfActivityNormal extends ConfActivity {
    /**
     * Indexes into scenes; switchToNextPage and switchToPreviousPage move by one between them.
     */
    private static final int SCENE_DRIVE = 0;
    private static final int SCENE_SPEAKER = 1;
    private static final int SCENE_WALL = 2;
    /** What changes the active scene's thumbnail: my joining (a user event) and the meeting's status. */
    private static final HashSet<ZmConfUICmdType> SCENE_CMDS = new HashSet<>(
            Arrays.asList(ZmConfUICmdType.CONF_STATUS_CHANGED, ZmConfUICmdType.USER_EVENTS));

    @NonNull
    private final VideoLayoutUtils videoLayout = new VideoLayoutUtils();
    /** The video scenes in page order: driving, speaker, video wall. */
    @NonNull
    private final VideoScene[] scenes = {new SpecialVideoScene(),
            ConfMgr.getInstance().isViewOnlyMeeting() ? new ViewOnlyVideoScene() : new DefaultVideoScene(),
            new GalleryVideoScene()};
    /**
     * Set to SCENE_SPEAKER by the first switchToScene in onCreate, before anything reads it.
     */
    private int sceneIndex;
    /** The top bar's visible height, as last seen by onScreenLayout. */
    private int topBarHeight;
    /** The toolbar's visible height, as last seen by onScreenLayout. */
    private int toolbarHeight;
    @NonNull
    private final UIEventHandler<ConfActivityNormal> sceneEvents = new UIEventHandler<ConfActivityNormal>(this) {
        @Override
        public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> cmdMsg) {
            // In immersive mode the scene is left as it is.
            if (!ImmersiveStatusMgr.getInstance().isImmerseEnabled()) {
                scenes[sceneIndex].onActivate();
            }
            return false;
        }

        @Override
        public boolean onUserEvents(boolean bulk, int eventType, @NonNull List<UserEvent> events) {
            // User events get the same treatment as the UI commands above.
            if (!ImmersiveStatusMgr.getInstance().isImmerseEnabled()) {
                scenes[sceneIndex].onActivate();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be stored before setContentView and showToolbar, because showToolbar reads it to
        // keep disabled bars hidden.
        ConfUiState.getInstance().setConfParams(new ConfParams(getIntent().getExtras()));
        // Leads to onContentChanged, which creates the UI sessions before the commands below are
        // registered.
        setContentView(R.layout.zm_conf_main_screen);
        PageSwitcher.getInstance().setActivity(this);
        ConfUiState.getInstance().setActivity(this);
        ZMConfComponentMgr.getInstance().setAbsVideoSceneMgr(videoLayout);
        // On this first switch there is no active scene yet, so nothing is deactivated.
        switchToScene(SCENE_SPEAKER);
        // The activity's registrations are dropped with its sessions when it is destroyed.
        ConfUiCommandHelper.addConfUICommands(this, ZmUISessionType.View, sceneEvents, SCENE_CMDS);
        // The bars start visible, without animation and with no pending hide.
        showToolbar(true, false);
        View confView = findViewById(R.id.confView);
        confView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the meeting area shows the bars and restarts the five-second hide.
                showToolbar(true, true);
                hideToolbarDefaultDelayed();
            }
        });
        // Runs after every layout pass; onScreenLayout ignores passes in which the bar heights did
        // not change.
        confView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScreenLayout();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The active scene is deactivated before the managers drop their references to this
        // activity.
        scenes[sceneIndex].onDeactivate();
        PageSwitcher.getInstance().setActivity(null);
        ConfUiState.getInstance().setActivity(null);
        // Another screen may have installed its own scene manager since; only this one is cleared.
        if (ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr() == videoLayout) {
            ZMConfComponentMgr.getInstance().setAbsVideoSceneMgr(null);
        }
        super.onDestroy();
    }

    public void switchToNextPage() {
        // Past the last page or before the first, switchToScene ignores the call, so paging never
        // wraps. Example: from SCENE_WALL (2), next asks for 3 and nothing changes.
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
        // Also returns when the scene asked for is already active, so it is never activated twice
        // in a row.
        if (index < 0 || index >= scenes.length || videoLayout.getActiveScene() == scenes[index]) {
            return;
        }
        // Null only on the first switch; after that, sceneIndex names the scene to deactivate.
        if (videoLayout.getActiveScene() != null) {
            scenes[sceneIndex].onDeactivate();
        }
        sceneIndex = index;
        videoLayout.setActiveScene(scenes[index]);
        // Activated last, after the index and the manager's active scene both point to it.
        scenes[index].onActivate();
    }

    /** The bars were shown, hidden or resized: the active scene places its thumbnail again. */
    private void onScreenLayout() {
        int top = getTopBarVisibleHeight();
        int bottom = getToolbarVisibleHeight();
        // Both heights start at 0, so the first layout with a visible bar triggers a relayout.
        // Example: the toolbar hides and its height drops to 0, so the scene lays out once, and
        // later passes with the same heights do nothing.
        if (top != topBarHeight || bottom != toolbarHeight) {
            topBarHeight = top;
            toolbarHeight = bottom;
            scenes[sceneIndex].onLayoutChanged();
        }
    }
}
