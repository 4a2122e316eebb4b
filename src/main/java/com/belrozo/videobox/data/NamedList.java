/*
 * Holds a name together with its own list of strings.
 */
package com.belrozo.videobox.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class NamedList {
    @NonNull
    private List<String> items = new ArrayList<>();
    private String name;

    public NamedList(String name, List<String> items) {
        this.name = name;
        // Items are copied into the fresh ArrayList, so later changes to the caller's list do not
        // show here; a null list leaves it empty, which keeps getItems non-null.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public final String getName() {
        return this.name;
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes items changes this
     * object.
     */
    @NonNull
    public final List<String> getItems() {
        return this.items;
    }

    private void setItems(@NonNull List<String> items) {
        this.items = items;
    }
}
