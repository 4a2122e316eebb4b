package com.belrozo.videobox.ptapp.mm;

/**
 * Stand-in for the native meeting engine's custom contact group; the callers only hold it.
 */
public class MMZoomBuddyGroup {
}
