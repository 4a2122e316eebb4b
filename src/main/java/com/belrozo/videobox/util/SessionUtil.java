/*
 * Answers questions about chat contacts through the app's messenger. The singleton holds no state,
 * and isBlockedBuddy is static, so it needs no instance.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Facts about chat sessions and their partners.
 */
public final class SessionUtil {
    private static final SessionUtil INSTANCE = new SessionUtil();

    private SessionUtil() {
    }

    @NonNull
    public static SessionUtil getInstance() {
        return INSTANCE;
    }

    /** True when the user blocked this contact; false without a messenger. */
    public static boolean isBlockedBuddy(@Nullable String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // A missing messenger or a null jid returns false without asking the messenger.
        return messenger != null && jid != null && messenger.blockUserIsBlocked(jid);
    }
}
