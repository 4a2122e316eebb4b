package com.belrozo.videobox.data;

/**
 * Nothing checks type against the TYPE_ constants.
 */
public final class ItemInfo {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    private String subtitle;
    private String title;
    private int type;

    /**
     * Defaults to TYPE_1 and leaves subtitle null.
     */
    public ItemInfo(String str) {
        this.title = str;
        this.type = 1;
    }

    public ItemInfo(String str, String str2, int i) {
        this.title = str;
        this.subtitle = str2;
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }

    private void setType(int i) {
        this.type = i;
    }

    public final String getTitle() {
        return this.title;
    }

    private void setTitle(String str) {
        this.title = str;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    private void setSubtitle(String str) {
        this.subtitle = str;
    }
}
