package com.belrozo.videobox.conference.jni.confinst;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.confinst.ConfInstContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's conference instance: the share session, status, user
 * list and sink sessions (by session type) that one instance holds.
 */
public abstract class ZmBaseConfInst {
    @Nullable
    public ShareSessionMgr shareObj = new ShareSessionMgr();
    @Nullable
    public CmmConfStatus confStatusObj = new CmmConfStatus();
    @Nullable
    public CmmUserList userList = new CmmUserList();
    public final Map<Integer, ConfInstContext> confInstSessions = new HashMap<>();

    @Nullable
    public ShareSessionMgr getShareObj() { return shareObj; }

    @Nullable
    public CmmConfStatus getConfStatusObj() { return confStatusObj; }

    @Nullable
    public CmmUserList getUserList() { return userList; }

    /** The user with this node id, or null when the list has none. */
    @Nullable
    public CmmUser getUserById(long userId) { return userList == null ? null : userList.getUserById(userId); }

    @Nullable
    public ConfInstContext getConfInstSession(int confInstSessionType) { return confInstSessions.get(confInstSessionType); }
}
