package com.belrozo.videobox.confapp.meeting.immersive;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Immersive-scene data of the meeting: the layout (ZmImmersiveDataMgr) and the users placed in the
 * scene or shown with their background erased.
 */
public final class ZmImmersiveMgr {
    @NonNull
    private static final ZmImmersiveMgr instance = new ZmImmersiveMgr();
    @NonNull
    private final ZmImmersiveDataMgr dataMgr = new ZmImmersiveDataMgr();
    /**
     * These are HashSets, so each user id is held at most once.
     */
    @NonNull
    private final HashSet<Long> inSceneUsers = new HashSet<>();
    @NonNull
    private final HashSet<Long> eraseBackgroundUsers = new HashSet<>();

    private ZmImmersiveMgr() {
    }

    @NonNull
    public static ZmImmersiveMgr getInstance() {
        return instance;
    }

    @NonNull
    public ZmImmersiveDataMgr getDataMgr() {
        return dataMgr;
    }

    /** Immersive mode needs a meeting: without a conference context it is off. */
    public boolean isImmerseModeDisabled() {
        // Only the presence of a conference context is checked, so this is true before joining and
        // after leaving.
        return ConfMgr.getInstance().getConfContext() == null;
    }

    /** The host or a co-host controls the scene. */
    public boolean isSceneController() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // Without a myself user, this returns false.
        return myself != null && myself.isHostCoHost();
    }

    public void clearInSceneUserSet() {
        inSceneUsers.clear();
    }

    public void clearEraseBackgroundUserSet() {
        eraseBackgroundUsers.clear();
    }

    public void clearData() {
        clearInSceneUserSet();
        clearEraseBackgroundUserSet();
        dataMgr.clear();
    }

    /**
     * A view-only attendee cannot page to the gallery, so the gallery page is locked then.
     */
    public void checkLockImmersiveGalleryView(@Nullable ZMActivity activity) {
        // A null activity, a missing view or a view of another type makes the call do nothing.
        View view = activity == null ? null : activity.findViewById(R.id.videoViewPager);
        // The lock follows isViewOnlyMeeting on every call, so calling again after the mode
        // changes unlocks the page as well.
        if (view instanceof ZmImmersiveViewPager) {
            ((ZmImmersiveViewPager) view).lockImmersiveGalleryView(ConfMgr.getInstance().isViewOnlyMeeting());
        }
    }
}
