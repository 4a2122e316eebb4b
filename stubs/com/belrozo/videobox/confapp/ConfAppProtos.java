package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's protocol-buffer messages of the conference: plain
 * nested classes with public fields and the getters the callers use.
 */
public final class ConfAppProtos {
    private ConfAppProtos() {
    }

    /** A user's audio state; audio type 0 is VoIP, 1 telephone, 2 none (the default). */
    public static class CmmAudioStatus {
        public long audiotype = 2;
        public boolean isMuted;
        public boolean isTalking;

        public long getAudiotype() { return audiotype; }
        public boolean getIsMuted() { return isMuted; }
        public boolean getIsTalking() { return isTalking; }
    }

    /** A user's video state; the resolution packs the height above the low 16 bits of width. */
    public static class CmmVideoStatus {
        public boolean isSending;
        public long resolution;

        public boolean getIsSending() { return isSending; }
        public long getResolution() { return resolution; }
    }

    /** One closed-caption message. */
    public static class CCMessage {
    }

    /** One reaction emoji and how often it was sent. */
    public static class EmojiInfo {
        @Nullable public String unicode;
        public int count;

        @Nullable public String getUnicode() { return unicode; }
        public int getCount() { return count; }
    }
}
