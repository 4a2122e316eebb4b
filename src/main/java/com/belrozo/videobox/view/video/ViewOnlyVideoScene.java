/*
 * A view-only attendee's scene whose thumbnail user follows a click toggle. showHost picks the
 * host, otherwise the speaker from getActiveUserId, and each click reruns refreshThumbnail so the
 * new choice is sent.
 */
package com.belrozo.videobox.view.video;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The scene of a view-only attendee, who sends no video: the thumbnail shows the speaker, and a
 * click on it switches it between the speaker and the host.
 */
public class ViewOnlyVideoScene extends VideoScene {
    private boolean showHost;

    public void handleViewOnlyThumbnailClick() {
        showHost = !showHost;
        refreshThumbnail();
    }

    @Override
    protected long getThumbnailUserId() {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        CmmUser host = userList == null ? null : userList.getHostUser();
        // With no host found, the speaker is shown even while showHost is set.
        return showHost && host != null ? host.getNodeId() : getActiveUserId();
    }
}
