package com.belrozo.videobox.confapp;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's in-meeting apps list: whether the list is updated and
 * its tip shown, the apps' names, and the list requests it is sent, in plain fields.
 */
public class CmmConfAppMgr {
    /** What prepareForAnalysis returns. */
    public static boolean analysisResult = true;

    public boolean confAppListUpdated;
    public final List<String> confAppList = new ArrayList<>();
    public boolean tipShowed;
    public int confAppListRequests;
    /** What requestConfAppList returns. */
    public boolean actionResult = true;

    /** Readies the received list for parsing. */
    public static boolean prepareForAnalysis(boolean flag) { return analysisResult; }

    public boolean requestConfAppList() {
        confAppListRequests++;
        return actionResult;
    }

    public boolean isConfAppListUpdated() { return confAppListUpdated; }
    public boolean isTipShowed() { return tipShowed; }
    public void setTipShowed(boolean showed) { tipShowed = showed; }
    /** The names of the apps in the meeting. */
    @NonNull public List<String> getConfAppList() { return confAppList; }
}
