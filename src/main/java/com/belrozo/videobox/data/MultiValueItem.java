/*
 * Holds one of two shapes picked by the constructor: a pair of strings with a caller-given kind,
 * or a single optional string whose kind is always TYPE_4. Fields the chosen constructor does not
 * set stay null, so readers should branch on getKind before reading the strings.
 */
package com.belrozo.videobox.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MultiValueItem {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    private String first;
    private String second;
    @Nullable
    private String optional;
    private int kind;

    /**
     * Pair form: optional stays null, and kind is stored unchecked, so any int, even TYPE_4, is
     * accepted here.
     */
    public MultiValueItem(String first, String second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * Single-string form: first and second stay null and kind is fixed at TYPE_4, so getKind()
     * returns 4 after this constructor.
     */
    public MultiValueItem(@NonNull String optional) {
        this.optional = optional;
        this.kind = TYPE_4;
    }

    public final String getFirst() {
        return this.first;
    }

    private void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return this.second;
    }

    private void setSecond(String second) {
        this.second = second;
    }

    @Nullable
    public final String getOptional() {
        return this.optional;
    }

    private void setOptional(@Nullable String optional) {
        this.optional = optional;
    }

    public final int getKind() {
        return this.kind;
    }

    private void setKind(int kind) {
        this.kind = kind;
    }
}
