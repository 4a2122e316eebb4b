/*
 * Immutable download report holding a layout id, an XML path, an int return code and an int
 * progress value. The constructor accepts null strings but stores them through
 * ZmStringUtils.safeString into @NonNull fields, which lets getLayoutId be declared @NonNull.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.utils.ZmStringUtils;

public final class VideoLayoutDownloadResult {
    @NonNull
    private final String layoutId;

    @NonNull
    private final String xmlPath;

    private final int retCode;

    private final int progress;

    public VideoLayoutDownloadResult(
            @Nullable String layoutId,
            @Nullable String xmlPath, int retCode, int progress
    ) {
        this.layoutId = ZmStringUtils.safeString(layoutId);
        this.xmlPath = ZmStringUtils.safeString(xmlPath);
        // retCode and progress are stored as given, with no range check, so progress is not
        // clamped to any bound.
        this.retCode = retCode;
        this.progress = progress;
    }

    @Override
    @NonNull
    public final String toString() {
        return "ZmVideoLayoutDownloadResult{" +
                "mLayoutId='" + layoutId + '\'' +
                ", mXmlPath='" + xmlPath + '\'' +
                ", mRetCode=" + retCode +
                ", mProgress=" + progress +
                '}';
    }

    @NonNull
    public final String getLayoutId() {
        return layoutId;
    }

    @NonNull
    private String getXmlPath() {
        return xmlPath;
    }

    public final int getRetCode() {
        return retCode;
    }

    public final int getProgress() {
        return progress;
    }
}
