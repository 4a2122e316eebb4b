package com.belrozo.videobox.confapp.qa;

/**
 * Stand-in for the native meeting engine's Q&A participant; whether they are a guest is a plain
 * field.
 */
public class ZoomQABuddy {
    public boolean guest;

    public boolean isGuest() { return guest; }
}
