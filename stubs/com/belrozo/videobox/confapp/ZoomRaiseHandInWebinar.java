package com.belrozo.videobox.confapp;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the native meeting engine's raised hands of a webinar: the GUIDs of the users whose
 * hand is up.
 */
public class ZoomRaiseHandInWebinar {
    public final Set<String> raisedHandGuids = new HashSet<>();

    public boolean getRaisedHandStatus(String userGuid) { return raisedHandGuids.contains(userGuid); }
}
