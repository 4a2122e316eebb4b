/*
 * An immutable width and height pair, made as a snapshot by ZmBaseRenderUnit.getRenderUnitArea.
 */
package com.belrozo.videobox.confapp.meeting.scene;

/**
 * The size of the area a render unit draws in, in pixels.
 */
public class ZmRenderUnitArea {
    private final int width;
    private final int height;

    public ZmRenderUnitArea(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
