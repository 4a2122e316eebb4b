/*
 * Enumerates the fixed set of per-activity session slots, each constant keying one dispatch node
 * for that slot's registrants.
 */
package com.belrozo.videobox.conference.context;

/**
 * The session slots of a meeting activity. Each slot has its own dispatch node, on which the slot's
 * session and the views, dialogs and fragments of that kind register.
 */
public enum ZmUISessionType {
    View,
    Dialog,
    Tip,
    Main_Thumbnail,
    Immersive,
    Activity_Listener
}
