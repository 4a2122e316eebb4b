/*
 * Takes a snapshot of an SMS attachment's display state from an IPBXFile, for the SMS views.
 * fromPBXFile() reads each value once, and the item exposes them through getters only.
 */
package com.belrozo.videobox.view.sip.sms;

import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.server.IPBXFile;

/**
 * A file attached to an SMS: its type code (see FileTypeHelper), whether it is downloaded, and its
 * local and preview paths.
 */
public class PBXFileItem {
    private int fileType;
    private boolean fileDownloaded;
    @Nullable
    private String localPath;
    @Nullable
    private String previewPath;

    @Nullable
    public static PBXFileItem fromPBXFile(@Nullable IPBXFile file) {
        // A missing file gives no item, so callers must handle null.
        if (file == null) {
            return null;
        }
        // The item does not follow later changes to the file. Build a new one to see a new
        // download state.
        PBXFileItem item = new PBXFileItem();
        item.fileType = file.getFileType();
        item.fileDownloaded = file.isFileDownloaded();
        item.localPath = file.getLocalPath();
        item.previewPath = file.getPreviewPath();
        return item;
    }

    public int getFileType() {
        return fileType;
    }

    public boolean isFileDownloaded() {
        return fileDownloaded;
    }

    @Nullable
    public String getLocalPath() {
        return localPath;
    }

    @Nullable
    public String getPreviewPath() {
        return previewPath;
    }
}
