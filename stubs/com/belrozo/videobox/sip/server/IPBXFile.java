package com.belrozo.videobox.sip.server;

import androidx.annotation.Nullable;

/**
 * Stand-in for the native meeting engine's file attached to an SMS: type, download state and the
 * local and preview paths, kept in plain fields (what PBXFileItem.fromPBXFile reads).
 */
public class IPBXFile {
    public int fileType;
    public boolean fileDownloaded;
    @Nullable
    public String localPath;
    @Nullable
    public String previewPath;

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
