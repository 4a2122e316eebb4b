/*
 * Tells whether a chat session is the user's own notes by comparing the session id with the
 * signed-in user's jid.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Facts about chat messages and sessions.
 */
public final class MessageUtil {
    private MessageUtil() {
    }

    /** True for the user's chat with themself (My Notes): the session id is the user's own jid. */
    public static boolean isMyNotes(@Nullable String sessionId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        // A missing messenger or self contact returns false, as does a null or empty id, so equals
        // never runs on null.
        return myself != null && !ZmStringUtils.isEmptyOrNull(sessionId) && sessionId.equals(myself.getJid());
    }
}
