package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native meeting engine's language interpretation: whether it is enabled and
 * started and whether I am an interpreter, in plain fields.
 */
public class InterpretationMgr {
    public boolean interpretationEnabled;
    public boolean interpretationStarted;
    public boolean interpreter;

    public boolean isInterpretationEnabled() { return interpretationEnabled; }
    public boolean isInterpretationStarted() { return interpretationStarted; }
    public boolean isInterpreter() { return interpreter; }
}
