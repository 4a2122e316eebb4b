package com.belrozo.videobox.model;

/**
 * One entry of a settings group (ConfigBundle); callers only hold it.
 */
public class ConfigEntry {
}
