/*
 * Extends the placement percentages with public display options for a video unit. The user name is
 * shown by default, and the background defaults to black.
 */
package us.zoom.sdk;

/**
 * A video unit's place in its view plus its look: border, audio-off icon, user name, background
 * colour and aspect mode (as VideoSessionMgr.setAspectMode takes it).
 */
public class MobileRTCVideoUnitRenderInfo extends MobileRTCRenderInfo {
    public boolean is_border_visible;
    public boolean is_show_audio_off;
    public boolean is_username_visible = true;
    /**
     * An ARGB colour; the default is opaque black.
     */
    public int backgroud_color = 0xFF000000;
    public int aspect_mode;

    public MobileRTCVideoUnitRenderInfo(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        super(xPercent, yPercent, widthPercent, heightPercent);
    }
}
