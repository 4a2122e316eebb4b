package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's customised notice (a join confirmation or a recording
 * disclaimer) that the context hands out and a dialog shows; its kind, title and text are plain
 * fields.
 */
public class CustomizeInfo {
    public int type;
    @Nullable public String title;
    @Nullable public String description;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    @Nullable public String getTitle() { return title; }
    @Nullable public String getDescription() { return description; }
}
