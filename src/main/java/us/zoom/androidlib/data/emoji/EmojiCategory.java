/*
 * Panel tab data. Name, label and emojis come from the package config through Gson; the icon
 * resource is filled only through its setter, since the config format has no icon.
 */
package us.zoom.androidlib.data.emoji;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the emoji panel: its name, label, icon and emojis.
 */
public class EmojiCategory {
    @Nullable
    private String name;
    @Nullable
    private String label;
    /**
     * A drawable resource id; 0 until it is set.
     */
    @DrawableRes
    private int iconResource;
    /**
     * Starts empty, so a category with no emojis in the config can be iterated without a null
     * check.
     */
    @NonNull
    private List<CommonEmoji> emojis = new ArrayList<>();

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
    }

    @DrawableRes
    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(@DrawableRes int iconResource) {
        this.iconResource = iconResource;
    }

    /** The emojis, in panel order; the list may be changed. */
    @NonNull
    public List<CommonEmoji> getEmojis() {
        return emojis;
    }
}
