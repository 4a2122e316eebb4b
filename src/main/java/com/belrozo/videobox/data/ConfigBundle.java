/*
 * Holds a named configuration group: an enabled switch, a name, a title, a summary and a list of
 * entries, all set once in the constructor and readable only through getters, since every setter
 * is private.
 */
package com.belrozo.videobox.data;

import com.belrozo.videobox.model.ConfigEntry;

import java.util.List;

public final class ConfigBundle {
    private boolean enabled;
    /**
     * The list is stored by reference, not copied, so changes the caller makes to it after
     * construction show through getEntries, and changes made through getEntries reach the caller's
     * list.
     */
    private List<ConfigEntry> entries;
    private String name;
    private String summary;
    private String title;

    public ConfigBundle(boolean enabled, String name, String title, String summary, List<ConfigEntry> entries) {
        this.enabled = enabled;
        this.name = name;
        this.title = title;
        this.summary = summary;
        this.entries = entries;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public final String getTitle() {
        return this.title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return this.summary;
    }

    private void setSummary(String summary) {
        this.summary = summary;
    }

    public final List<ConfigEntry> getEntries() {
        return this.entries;
    }

    private void setEntries(List<ConfigEntry> entries) {
        this.entries = entries;
    }
}
