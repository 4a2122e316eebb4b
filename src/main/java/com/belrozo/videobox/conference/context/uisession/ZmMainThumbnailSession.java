/*
 * Drives the main thumbnail render view from three UI commands: run, stop and update. The session
 * registers for those commands when attached and removes them when detached. When created, it
 * finds the view once and routes its clicks to the current scene. A run command stores the scene,
 * sets up or rebuilds the renderer when it is missing or the render type changed, then shows the
 * view and renders the requested user. Stop halts and hides the view. Update resizes it to the
 * stored scene's layout. mediaSource, renderType and rendererInitialized carry state from one
 * command to the next.
 */
package com.belrozo.videobox.conference.context.uisession;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.audio.ImmersiveStatusMgr;
import com.belrozo.videobox.conference.context.GroupSession;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.event.ConfThumbnailRunData;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.CredentialProvider;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.video.DefaultVideoScene;
import com.belrozo.videobox.view.video.ThumbnailRenderView;
import com.belrozo.videobox.view.video.VideoRenderer;
import com.belrozo.videobox.view.video.VideoScene;
import com.belrozo.videobox.view.video.ViewOnlyVideoScene;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

public final class ZmMainThumbnailSession extends GroupSession {
    private static final String TAG = "ZmMainThumbnailSession";
    /**
     * The same set is passed to both add and remove, so registration and removal always match.
     */
    private static final HashSet<ZmConfUICmdType> commandTypes = new HashSet<>();
    @Nullable
    private VideoScene mediaSource;
    @Nullable
    private ThumbnailRenderView thumbnailRenderView;
    /**
     * True only after initRenderer succeeds, and reset by releaseRenderer. renderType records the
     * type the view was last set up with.
     */
    private boolean rendererInitialized = false;
    @NonNull
    private Type renderType = Type.None;

    static {
        commandTypes.add(ZmConfUICmdType.MAIN_THUMBNAIL_RUN);
        commandTypes.add(ZmConfUICmdType.MAIN_THUMBNAIL_STOP);
        commandTypes.add(ZmConfUICmdType.MAIN_THUMBNAIL_UPDATE);
    }

    /**
     * Share makes the view show shared content. None marks a renderer that is not set up.
     */
    public enum Type {
        None,
        Video,
        Share
    }

    public ZmMainThumbnailSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode innerMsgNode) {
        super(uiCmdNode, innerMsgNode);
    }

    @Override
    public final void onSessionAttached(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType zmContextGroupSessionType) {
        super.onSessionAttached(activity, zmContextGroupSessionType);
        // uiCmdNode comes from the constructor and may be null. Without it the session never
        // receives commands.
        if (this.uiCmdNode != null) {
            this.uiCmdNode.addConfUICommands(this, commandTypes);
        }
    }

    @Override
    public final void onSessionCreated(@NonNull ZMActivity activity) {
        super.onSessionCreated(activity);
        // The lookup and listener happen only the first time. Later calls keep the existing view.
        if (this.thumbnailRenderView == null) {
            this.thumbnailRenderView = activity.findViewById(R.id.thumbnailRenderView);
            this.thumbnailRenderView.setEventListener(new ThumbnailRenderView.ThumbnailListener() {
                @Override
                public final void onThumbnailClick() {
                    // The scene is read at click time, so the click goes to whatever the latest
                    // run stored. Null and other scene types ignore it.
                    if (ZmMainThumbnailSession.this.mediaSource instanceof DefaultVideoScene) {
                        ((DefaultVideoScene) ZmMainThumbnailSession.this.mediaSource).handleThumbnailClick();
                    } else if (ZmMainThumbnailSession.this.mediaSource instanceof ViewOnlyVideoScene) {
                        ((ViewOnlyVideoScene) ZmMainThumbnailSession.this.mediaSource).handleViewOnlyThumbnailClick();
                    }
                }
            });
        }
    }

    @Override
    public final void onSessionDetached(@NonNull ZMActivity activity) {
        super.onSessionDetached(activity);
        if (this.uiCmdNode != null) {
            this.uiCmdNode.removeConfUICommands(this, commandTypes);
        }
    }

    @Override
    @NonNull
    protected final ZmUISessionType getSessionType() {
        return ZmUISessionType.Main_Thumbnail;
    }

    @Override
    @NonNull
    protected final String getSessionName() {
        return TAG;
    }

    @Override
    protected final <T> boolean handleUICmd(@NonNull ConfUiCmdMessage<T> confUiCmdMessage) {
        // Returns true for the three registered types and false for any other.
        ZmConfUICmdType cmdType = confUiCmdMessage.getType();
        if (cmdType == ZmConfUICmdType.MAIN_THUMBNAIL_RUN) {
            // A run message is expected to carry ConfThumbnailRunData. A null payload only gets
            // logged.
            runThumbnail((ConfThumbnailRunData) confUiCmdMessage.getData());
            return true;
        } else if (cmdType == ZmConfUICmdType.MAIN_THUMBNAIL_STOP) {
            stopThumbnail();
            return true;
        } else if (cmdType != ZmConfUICmdType.MAIN_THUMBNAIL_UPDATE) {
            return false;
        } else {
            updateThumbnail();
            return true;
        }
    }

    private void runThumbnail(@Nullable ConfThumbnailRunData confThumbnailRunData) {
        StringBuilder sb = new StringBuilder();
        sb.append("run() called with: data = [");
        sb.append(confThumbnailRunData);
        sb.append("]");
        ZMLog.d(TAG, sb.toString());
        if (confThumbnailRunData != null) {
            VideoScene scene = confThumbnailRunData.getScene();
            Type type = confThumbnailRunData.getType();
            int confInstType = confThumbnailRunData.getConfInstType();
            long userId = confThumbnailRunData.getUserId();
            // In a view-only meeting only a ViewOnlyVideoScene may drive the thumbnail. Any other
            // scene is ignored and mediaSource stays unchanged.
            if (!ConfMgr.getInstance().isViewOnlyMeeting() || (scene instanceof ViewOnlyVideoScene)) {
                // Immersive mode is only reported here. The thumbnail still runs.
                if (ImmersiveStatusMgr.getInstance().isImmerseEnabled()) {
                    ZMLog.d(TAG, "Run thumbnail when immersive mode is enabled");
                    CredentialProvider.reportUnexpectedCall("ZmMainThumbnailSession.run()");
                }
                // Must come before initRenderer, which does nothing while mediaSource is null.
                this.mediaSource = scene;
                if (!this.rendererInitialized) {
                    initRenderer(type);
                }
                // On a first run with Video, initRenderer sets renderType to Video, so this check
                // is false. A later run with Share releases and rebuilds. If the first init
                // failed, renderType is still None, so this releases and tries again.
                if (this.renderType != type) {
                    releaseRenderer();
                    initRenderer(type);
                }
                if (this.thumbnailRenderView != null) {
                    this.thumbnailRenderView.setVisibility(View.VISIBLE);
                    // Rendering restarts only for a different user. For the same user,
                    // startRunning is called without stopping first.
                    if (!MeetingUtils.isSameUser(confInstType, userId, this.thumbnailRenderView.getConfInstType(), this.thumbnailRenderView.getUserId())) {
                        this.thumbnailRenderView.stopRunning();
                    }
                    this.thumbnailRenderView.startRunning(confInstType, userId);
                }
            }
        }
    }

    private void stopThumbnail() {
        ZMLog.d(TAG, "stop() called");
        if (this.thumbnailRenderView != null) {
            // The renderer stays set up, so the next run with the same type reuses it without
            // init.
            this.thumbnailRenderView.stopRunning();
            // INVISIBLE keeps the view's layout space, unlike GONE.
            this.thumbnailRenderView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateThumbnail() {
        ZMLog.d(TAG, "update() called");
        // Does nothing until a run has stored a scene.
        if (this.thumbnailRenderView != null && this.mediaSource != null) {
            this.thumbnailRenderView.updateLayout(true, this.mediaSource.getLayoutWidth(), this.mediaSource.getLayoutHeight());
        }
    }

    private void initRenderer(@NonNull Type type) {
        StringBuilder sb = new StringBuilder();
        sb.append("init() called with: type = [");
        sb.append(type);
        sb.append("]");
        ZMLog.d(TAG, sb.toString());
        // All three are required. Otherwise renderType and the flag stay as they were, and the
        // caller's retry logic relies on that.
        if (this.mediaSource != null && this.thumbnailRenderView != null && this.hostActivity != null) {
            this.renderType = type;
            this.thumbnailRenderView.setShowShare(this.renderType == Type.Share);
            this.thumbnailRenderView.init(this.hostActivity, VideoRenderer.Type.Thumbnail, true, true);
            this.rendererInitialized = true;
        }
    }

    private void releaseRenderer() {
        ZMLog.d(TAG, "release() called");
        if (this.thumbnailRenderView != null) {
            this.thumbnailRenderView.release();
            // Resetting to None makes the initRenderer call that follows in runThumbnail set the
            // view up afresh with the new type.
            this.renderType = Type.None;
            this.rendererInitialized = false;
        }
    }
}
