package com.belrozo.videobox.data;

/**
 * The setter is private, so the name cannot change from outside after construction.
 */
public final class NameHolder {
    private String name;

    public NameHolder(String str) {
        this.name = str;
    }

    public final String getName() {
        return this.name;
    }

    private void setName(String str) {
        this.name = str;
    }
}
