/*
 * Offers static helpers that fetch the breakout-room manager from ConfMgr on every call and read
 * one value from it. No manager reference is kept between calls, so each result reflects the
 * current state.
 */
package com.belrozo.videobox.confapp.bo;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Null-safe reads of the breakout-room manager: false, 0 or "" while there is none.
 */
public final class BOUtil {
    private BOUtil() {
    }

    public static boolean isInBOMeeting() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isInBOMeeting();
    }

    public static boolean isInBOController() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        return boMgr != null && boMgr.isBOController();
    }

    public static int getBOControlStatus() {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        // A missing manager gives 0, which a caller cannot tell apart from a status of 0 reported
        // by the manager itself.
        return boMgr == null ? 0 : boMgr.getBOControlStatus();
    }

    /** The name of the room I am in, in the engine's given form (kind). */
    @NonNull
    public static String getMyBOMeetingName(int kind) {
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();
        // safeString turns a null name from the manager into an empty string, so the result is
        // never null.
        return boMgr == null ? "" : ZmStringUtils.safeString(boMgr.getMyBOMeetingName(kind));
    }
}
