package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native meeting engine's meeting helper: the saved start-meeting preferences
 * (video on, personal meeting id), kept in plain fields that the setters change.
 */
public class MeetingHelper {
    public boolean alwaysMobileVideoOn;
    public boolean alwaysUsePMI;

    public boolean alwaysMobileVideoOn() {
        return alwaysMobileVideoOn;
    }

    public boolean usePMIByDefault() {
        return alwaysUsePMI;
    }

    public void setAlwaysMobileVideoOn(boolean on) {
        alwaysMobileVideoOn = on;
    }

    public void setAlwaysUsePMI(boolean on) {
        alwaysUsePMI = on;
    }
}
