/*
 * Immutable outcome holding a success flag, an app id, a local icon path and a learn-more link.
 * Each of the three strings may be null and is stored as passed. Public getters cover only the
 * strings; the flag is read through a private getter inside the class.
 */
package com.belrozo.videobox.conference.model.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ConfAppResult {
    private final boolean result;

    @Nullable
    private final String appId;

    @Nullable
    private final String iconLocalPath;

    @Nullable
    private final String learnMoreLink;

    public ConfAppResult(
            boolean result,
            @Nullable String appId,
            @Nullable String iconLocalPath,
            @Nullable String learnMoreLink
    ) {
        this.result = result;
        this.appId = appId;
        this.iconLocalPath = iconLocalPath;
        this.learnMoreLink = learnMoreLink;
    }

    /**
     * Each string is wrapped in single quotes, so an empty value logs as '' and a null one as
     * 'null'.
     */
    @Override
    @NonNull
    public final String toString() {
        return "ZmConfAppResult{" +
                "result=" + result +
                ", appId='" + appId + '\'' +
                ", iconLocalPath='" + iconLocalPath + '\'' +
                ", learnMoreLink='" + learnMoreLink + '\'' +
                '}';
    }

    @Nullable
    public final String getAppId() {
        return appId;
    }

    @Nullable
    public final String getIconLocalPath() {
        return iconLocalPath;
    }

    @Nullable
    public final String getLearnMoreLink() {
        return learnMoreLink;
    }

    private boolean getResult() {
        return result;
    }
}
