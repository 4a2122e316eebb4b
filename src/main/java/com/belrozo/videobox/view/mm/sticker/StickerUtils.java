/*
 * Maps a sticker's picture file id to its sticker key, so a finished download can be traced to the
 * cell to redraw. StickerAdapter.submitList() fills the shared static map through register().
 * getStickerKey() looks a key up there, and getFallbackStickerKey() derives one from the path
 * alone.
 */
package com.belrozo.videobox.view.mm.sticker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the sticker key for a downloaded resource id.
 */
public final class StickerUtils {
    /** File id to sticker key, of the stickers shown. */
    private static final Map<String, String> KEYS_BY_FILE_ID = new HashMap<>();

    private StickerUtils() {
    }

    static void register(@NonNull Sticker sticker) {
        if (sticker.getFileId() != null) {
            // A later sticker with the same file id replaces the earlier key.
            KEYS_BY_FILE_ID.put(sticker.getFileId(), sticker.getId());
        }
    }

    /** The key of the sticker whose picture file has this id, or null. */
    @Nullable
    public static String getStickerKey(@Nullable String resId) {
        // register() never stores a null key, so a null or unknown resId gives null.
        return KEYS_BY_FILE_ID.get(resId);
    }

    /**
     * The key a resource id names by itself: its file name without folder and extension
     * ("/a/b/k1.png" gives "k1"), for a sticker whose picture is stored under its key.
     */
    @Nullable
    public static String getFallbackStickerKey(@Nullable String resId) {
        if (resId == null) {
            return null;
        }
        // lastIndexOf gives -1 when there is no slash, so the whole string is kept.
        String name = resId.substring(resId.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot, or have none, whole. For example, ".png"
        // stays ".png" and "k1" stays "k1".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
