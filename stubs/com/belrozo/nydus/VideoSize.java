package com.belrozo.nydus;

/**
 * Stand-in for the native meeting engine's video frame size: plain width and height.
 */
public class VideoSize {
    public int width;
    public int height;
}
