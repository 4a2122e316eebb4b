/*
 * A single-constant enum, so every session grouping uses CONF_NORMAL.
 */
package com.belrozo.videobox.conference.context;

/**
 * The kind of conference a meeting activity's sessions belong to.
 */
public enum ZmContextGroupSessionType {
    CONF_NORMAL
}
