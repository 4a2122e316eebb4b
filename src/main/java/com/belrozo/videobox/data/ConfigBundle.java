package com.belrozo.videobox.data;

import com.belrozo.videobox.model.ConfigEntry;

import java.util.List;

/**
 * Each field is set only by the constructor, and the setters are private.
 */
public final class ConfigBundle {
    private boolean enabled;
    private List<ConfigEntry> entries;
    private String name;
    private String summary;
    private String title;

    /**
     * The list is stored by reference, not copied, so later changes by the caller show through
     * getEntries. A null list stays null.
     */
    public ConfigBundle(boolean z, String str, String str2, String str3, List<ConfigEntry> list) {
        this.enabled = z;
        this.name = str;
        this.title = str2;
        this.summary = str3;
        this.entries = list;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    private void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final String getName() {
        return this.name;
    }

    private void setName(String str) {
        this.name = str;
    }

    public final String getTitle() {
        return this.title;
    }

    private void setTitle(String str) {
        this.title = str;
    }

    public final String getSummary() {
        return this.summary;
    }

    private void setSummary(String str) {
        this.summary = str;
    }

    public final List<ConfigEntry> getEntries() {
        return this.entries;
    }

    private void setEntries(List<ConfigEntry> list) {
        this.entries = list;
    }
}
