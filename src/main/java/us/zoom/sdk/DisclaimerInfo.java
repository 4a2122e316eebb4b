/*
 * Holds the language, title, description, link URL and link text of one disclaimer, set once by
 * the constructor and read through getters with no setters.
 */
package us.zoom.sdk;

public class DisclaimerInfo {
    private String mLanguage;
    private String mTitle;
    private String mDescription;
    private String mLinkUrl;
    private String mLinkText;

    /**
     * Values are stored as given, with no null or empty checks.
     */
    public DisclaimerInfo(String language, String title, String description, String linkUrl, String linkText) {
        mLanguage = language;
        mTitle = title;
        mDescription = description;
        mLinkUrl = linkUrl;
        mLinkText = linkText;
    }


    public String getLanguage() {
        return mLanguage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getLinkText() {
        return mLinkText;
    }

    @Override
    public String toString() {
        // Builds a debug string naming all five fields, each in single quotes; a null field
        // appears as the text null.
        return "DisclaimerInfo{" +
                "mLanguage='" + mLanguage + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mLinkUrl='" + mLinkUrl + '\'' +
                ", mLinkText='" + mLinkText + '\'' +
                '}';
    }
}
