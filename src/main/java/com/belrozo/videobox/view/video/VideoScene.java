/*
 * Drives the floating main thumbnail from a meeting scene. onActivate and onDeactivate flip the
 * active flag, and both go through refreshThumbnail. refreshThumbnail asks the subclass's
 * getThumbnailUserId for a user and sends a run or stop command through ConfActivityTracker.
 * thumbnailUserId remembers what was last sent, so a stop goes out only after a run and a layout
 * update reaches only a running thumbnail. Subclasses call refreshThumbnail again whenever their
 * choice of user changes.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.context.ConfActivityTracker;
import com.belrozo.videobox.conference.context.uisession.ZmMainThumbnailSession;
import com.belrozo.videobox.conference.model.event.ConfThumbnailRunData;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

/**
 * A video scene of the meeting screen. While it is the active scene it drives the floating main
 * thumbnail: it runs it with the user getThumbnailUserId names (or stops it when that is 0) and
 * has it placed again when the screen's layout changes.
 */
public abstract class VideoScene extends BaseVideoScene {
    /**
     * Set only between onActivate and onDeactivate; while it is false, refreshThumbnail treats the
     * user as 0.
     */
    private boolean active;
    /** The user the thumbnail was last run with, 0 while it is stopped. */
    private long thumbnailUserId;

    public void onActivate() {
        active = true;
        refreshThumbnail();
    }

    public void onDeactivate() {
        active = false;
        refreshThumbnail();
    }

    /** The screen's bars were shown or hidden: the running thumbnail is placed again. */
    public void onLayoutChanged() {
        // With nothing run, or with this scene inactive, there is no thumbnail of this scene to
        // move.
        if (active && thumbnailUserId != 0) {
            sendThumbnailCmd(ZmConfUICmdType.MAIN_THUMBNAIL_UPDATE, null);
        }
    }

    /** How far this scene's layout moves the thumbnail sideways from its corner (kept there). */
    public float getLayoutWidth() {
        return 0f;
    }

    /** How far this scene's layout moves the thumbnail up or down from its corner. */
    public float getLayoutHeight() {
        return 0f;
    }

    /** The user whose video the thumbnail shows in this scene, 0 for no thumbnail. */
    protected long getThumbnailUserId() {
        return 0;
    }

    /** Runs the thumbnail with getThumbnailUserId while active, otherwise stops it. */
    protected final void refreshThumbnail() {
        // A RUN goes out on every refresh with a nonzero user, even the same user again. Example:
        // while active with user 5, RUN 5 is sent; onDeactivate then gives 0 with 5 stored, so
        // STOP is sent; a further refresh while inactive finds 0 stored and sends nothing.
        long userId = active ? getThumbnailUserId() : 0;
        if (userId != 0) {
            sendThumbnailCmd(ZmConfUICmdType.MAIN_THUMBNAIL_RUN,
                    new ConfThumbnailRunData(1, userId, ZmMainThumbnailSession.Type.Video, this));
        } else if (thumbnailUserId != 0) {
            sendThumbnailCmd(ZmConfUICmdType.MAIN_THUMBNAIL_STOP, null);
        }
        // Stored after sending, so the next refresh compares against what this one did.
        thumbnailUserId = userId;
    }

    private static void sendThumbnailCmd(@NonNull ZmConfUICmdType type, @Nullable ConfThumbnailRunData data) {
        ConfActivityTracker.getInstance().sendUICmd(new ConfUiCmdMessage<>(type, data));
    }

    /** My node id, 0 while I am not in a meeting. */
    protected static long getMyUserId() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself == null ? 0 : myself.getNodeId();
    }

    /**
     * The user to show as the speaker: the other participant in a two-person meeting, otherwise 1,
     * the engine's id for whoever is the active speaker.
     */
    protected static long getActiveUserId() {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        // With no user list, or no peer returned, the fallback 1 is used.
        CmmUser peer = userList == null ? null : userList.getPeerUser(false, true);
        return peer == null ? 1 : peer.getNodeId();
    }
}
