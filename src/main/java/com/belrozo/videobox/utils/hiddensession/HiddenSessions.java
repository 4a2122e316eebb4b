package com.belrozo.videobox.utils.hiddensession;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.util.PreferenceUtil;

import java.util.HashSet;
import java.util.Set;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Deal with hidden sessions
 */
public final class HiddenSessions {
    @Nullable
    private static Set<String> hiddenSessions;

    @NonNull
    private static Set<String> loadHiddenSessions() {
        // Loaded at most once: once the cache exists, later calls return it and never reread
        // preferences. While the preference name is unavailable, nothing is cached and an empty
        // set is returned.
        if (hiddenSessions == null) {
            String key = PreferenceUtil.getPreferenceName("person_info");
            if (key == null) {
                return new HashSet<>();
            }
            hiddenSessions = new HashSet<>();
            final Set<String> sessions = PreferenceUtil.readSetValues(key, "IM_HIDE_SESSION", null);
            if (sessions != null && !sessions.isEmpty()) {
                hiddenSessions.addAll(sessions);
            }
        }
        return hiddenSessions;
    }

    /**
     * @param sessionId session id to check
     * @return is the session to hide 
     */
    public static boolean isHiddenSession(@Nullable String sessionId) {
        // Blank or whitespace-only ids are never hidden.
        if (ZmStringUtils.isEmptyOrSpace(sessionId)) {
            return false;
        }
        return loadHiddenSessions().contains(sessionId);
    }

    /**
     * Hide a session.
     * @param sessionId session id to hide
     * @param hide should hide or not
     */
    public static void setHiddenSession(@NonNull String sessionId, boolean hide) {
        if (ZmStringUtils.isEmptyOrSpace(sessionId)) {
            return;
        }
        Set<String> hiddenSessions = loadHiddenSessions();
        boolean isDirty = false;
        if (hide) {
            if (!hiddenSessions.contains(sessionId)) {
                hiddenSessions.add(sessionId);
                isDirty = true;
            }
        } else {
            if (hiddenSessions.contains(sessionId)) {
                hiddenSessions.remove(sessionId);
                isDirty = true;
            }
        }
        // Only a real change of membership is saved, so hiding an already hidden id or unhiding an
        // unknown one writes nothing.
        if (isDirty) {
            String key = PreferenceUtil.getPreferenceName("person_info");
            if (key != null) {
                PreferenceUtil.saveSetValues(key, "IM_HIDE_SESSION", hiddenSessions);
            }
        }
    }
}
