/*
 * Groups the emojis that share a first character. add keeps the map and the longest text length in
 * step; adding the same text again replaces its emoji, but the length stays the largest seen.
 */
package us.zoom.androidlib.data.emoji;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * The emojis whose text starts with one character, by text, and the length of the longest.
 */
public class MatchEmojiBean {
    private int emojiMaxLength;
    @NonNull
    private final Map<String, CommonEmoji> emojis = new HashMap<>();

    void add(@NonNull String output, @NonNull CommonEmoji emoji) {
        emojis.put(output, emoji);
        emojiMaxLength = Math.max(emojiMaxLength, output.length());
    }

    public int getEmojiMaxLength() {
        return emojiMaxLength;
    }

    @NonNull
    public Map<String, CommonEmoji> getEmojis() {
        return emojis;
    }
}
