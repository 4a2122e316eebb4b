package com.belrozo.videobox.data;

/**
 * Holds a text set at construction and a flag that starts false and has no setter.
 */
public final class FlaggedText {
    private boolean flag = false;
    private String text;

    public FlaggedText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isFlag() {
        return this.flag;
    }
}
