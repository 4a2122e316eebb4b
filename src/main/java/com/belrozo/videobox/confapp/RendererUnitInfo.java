/*
 * Holds a fixed rectangle given by its top-left corner and size, so its right edge is left + width
 * and its bottom is top + height.
 */
package com.belrozo.videobox.confapp;

/**
 * Where a render unit sits in its view, in pixels.
 */
public class RendererUnitInfo {
    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public RendererUnitInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
