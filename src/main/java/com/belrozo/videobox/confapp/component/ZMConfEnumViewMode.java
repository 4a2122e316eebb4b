/*
 * Gives the two choices for the meeting screen's main content.
 */
package com.belrozo.videobox.confapp.component;

/**
 * What the meeting screen shows: the conference itself, or the silent (waiting) view of a user the
 * host has not let in yet.
 */
public enum ZMConfEnumViewMode {
    CONF_VIEW,
    SILENT_VIEW
}
