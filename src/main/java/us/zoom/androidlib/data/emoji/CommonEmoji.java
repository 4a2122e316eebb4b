/*
 * Data bean that Gson fills from the package config: output, shortName, and the diversity list of
 * variants, each of them a CommonEmoji itself. The variant list starts empty, so a config entry
 * without one reads as having no variants.
 */
package us.zoom.androidlib.data.emoji;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoji of the emoji package: its text (which is also its key) and short name, and its skin
 * tone variants. A blank one (no output) pads a panel row.
 */
public class CommonEmoji {
    @Nullable
    private String output;
    @Nullable
    private String shortName;
    @NonNull
    private List<CommonEmoji> diversity = new ArrayList<>();

    @Nullable
    public String getOutput() {
        return output;
    }

    @Nullable
    public String getShortName() {
        return shortName;
    }

    @NonNull
    public List<CommonEmoji> getDiversityEmojis() {
        return diversity;
    }
}
