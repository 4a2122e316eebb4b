package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native meeting engine's cloud recording control: whether I may start or control
 * a recording and whether one runs or is paused, in plain fields that its actions change.
 */
public class RecordMgr {
    public boolean canStartCMR;
    public boolean canControlCMR;
    public boolean cmrInProgress;
    public boolean cmrPaused;
    /** What the actions return. */
    public boolean actionResult = true;

    public boolean canStartCMR() { return canStartCMR; }
    public boolean canControlCMR() { return canControlCMR; }
    public boolean isCMRInProgress() { return cmrInProgress; }
    public boolean isCMRPaused() { return cmrPaused; }

    public boolean startCMR() {
        cmrInProgress = true;
        cmrPaused = false;
        return actionResult;
    }

    public boolean stopRecord(boolean force) {
        cmrInProgress = false;
        cmrPaused = false;
        return actionResult;
    }

    public boolean pauseCMR() {
        cmrPaused = true;
        return actionResult;
    }

    public boolean resumeCMR() {
        cmrPaused = false;
        return actionResult;
    }
}
