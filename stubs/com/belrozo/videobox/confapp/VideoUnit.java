package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native meeting engine's in-meeting video unit; the SDK uses only its name (as a
 * log tag).
 */
public class VideoUnit {
}
