/*
 * Describes a list item by title, optional subtitle and a type code among TYPE_1 to TYPE_3, with
 * every field fixed at construction because the setters are private.
 */
package com.belrozo.videobox.data;

public final class ItemInfo {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    private String subtitle;
    private String title;
    private int type;

    /**
     * Title-only form: subtitle stays null and type defaults to TYPE_1.
     */
    public ItemInfo(String title) {
        this.title = title;
        this.type = TYPE_1;
    }

    /**
     * The type is stored as given, with no check that it is one of the three constants.
     */
    public ItemInfo(String title, String subtitle, int type) {
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    private void setType(int type) {
        this.type = type;
    }

    public final String getTitle() {
        return this.title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
