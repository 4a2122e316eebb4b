/*
 * Wraps a single string value set in the constructor; it can only be read, since the setter is
 * private.
 */
package com.belrozo.videobox.data;

public final class ValueHolder {
    private String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    private void setValue(String value) {
        this.value = value;
    }
}
