/*
 * A plain holder of four public percentages placing a video unit inside its view. Callers may
 * change the fields after construction.
 */
package us.zoom.sdk;

/**
 * Where a video unit sits in its video view, in percent of the view's width and height (0 to
 * 100; VideoRenderManager clamps values outside that range in place).
 */
public class MobileRTCRenderInfo {
    public int xPercent;
    public int yPercent;
    public int widthPercent;
    public int heightPercent;

    public MobileRTCRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }
}
