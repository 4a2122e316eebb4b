/*
 * Wraps a single name set in the constructor; it can only be read, since the setter is private.
 */
package com.belrozo.videobox.data;

public final class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }
}
