package us.zoom.androidlib.data.emoji;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Keeps the recently used emojis.
 */
public interface IEmojiRecentHandler {
    /** The stored keys, most recent first, or null when none are stored. */
    @Nullable
    List<String> getFrequentUsedEmojiKeys();

    /** Loads the stored keys into the recent category. */
    void getFrequentUsedEmoji();

    /** Puts the key first; toServer also tells the other process. */
    void addFrequentUsedEmoji(@Nullable String key, boolean toServer);
}
