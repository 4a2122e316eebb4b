/*
 * Holds the reaction emojis run together in one string with no separator. Callers split it by code
 * point, since one emoji can take more than one char.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

/**
 * The emojis offered as reactions in a meeting: clapping hands, thumbs up, heart, tears of joy,
 * open mouth and party popper.
 */
public final class ZmConfEmojiSet {
    public static CharSequence emojis = "\uD83D\uDC4F\uD83D\uDC4D\u2764\uFE0F\uD83D\uDE02\uD83D\uDE2E\uD83C\uDF89";

    private ZmConfEmojiSet() {
    }
}
