/*
 * Behaves exactly like ZmUserVideoRenderUnit; only the accessibility text differs, with the user's
 * name still its one argument.
 */
package com.belrozo.videobox.confapp.meeting.scene.uservideo;

import us.zoom.videomeetings.R;

/**
 * A user's camera video over which the engine also draws the user's emoji reactions; screen
 * readers are told so.
 */
public class ZmEmojiUserVideoRenderUnit extends ZmUserVideoRenderUnit {
    public ZmEmojiUserVideoRenderUnit(int confInstType, int groupIndex, int displayMode) {
        super(confInstType, groupIndex, displayMode);
    }

    @Override
    protected int getDescriptionRes() {
        return R.string.zm_accessibility_user_video_reactions;
    }
}
