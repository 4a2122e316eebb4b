/*
 * Holds an immutable description of one private sticker. The key identifies the sticker in the
 * grid and in StickerUtils. The file id lets a finished download be mapped back to the key. The
 * path is what the grid loads the picture from.
 */
package com.belrozo.videobox.view.mm.sticker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A private sticker: its key, the id of its picture file, and the local path its picture is
 * downloaded to (the grid shows it from there once onStickerDownloaded refreshes the cell).
 */
public class Sticker {
    /**
     * Required key. It gives the grid's stable item id, through its hash code, and the cell's
     * content description.
     */
    @NonNull
    private final String id;
    /**
     * When this is null, StickerUtils.register skips the sticker, so its download cannot be mapped
     * back to it by file id.
     */
    @Nullable
    private final String fileId;
    @Nullable
    private final String path;

    public Sticker(@NonNull String id, @Nullable String fileId, @Nullable String path) {
        this.id = id;
        this.fileId = fileId;
        this.path = path;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    @Nullable
    public String getPath() {
        return path;
    }
}
