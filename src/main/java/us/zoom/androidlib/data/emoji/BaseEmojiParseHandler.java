/*
 * Unpacks the emoji package zip into a side folder and swaps it in only when it holds a config.
 * parseConfigFile then loads it: Gson reads the categories, and every emoji and skin tone variant
 * is indexed by its full text and by its first character. The optional font is loaded last. Each
 * parse rebuilds the maps and typeface and swaps only its own categories in the shared panel list.
 * The getters hand out these live collections.
 */
package us.zoom.androidlib.data.emoji;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import us.zoom.androidlib.util.ZMLog;

/**
 * Installs and reads the emoji package. The package is a zip holding {@value #CONFIG_FILE}, a JSON
 * array of categories ({@code [{"name": .., "label": .., "emojis": [{"output": "😀", "shortName":
 * ":grinning:", "diversity": [ ..emojis.. ]}]}]}), and optionally {@value #FONT_FILE}, the font
 * that draws them. An emoji's output text is its key.
 */
public abstract class BaseEmojiParseHandler {
    private static final String TAG = "BaseEmojiParseHandler";
    public static final String CONFIG_FILE = "emoji.json";
    public static final String FONT_FILE = "emoji.ttf";

    /** The panel's categories: the package's, and any a recent-emoji handler put in. */
    @NonNull
    protected List<EmojiCategory> mEmojiCategories = new ArrayList<>();
    /**
     * The categories the last parse added, kept so the next parse can remove exactly these from
     * mEmojiCategories; empty means not installed.
     */
    @NonNull
    private List<EmojiCategory> packageCategories = new ArrayList<>();
    /**
     * Maps full emoji text to its emoji, main ones and variants alike; a later duplicate text
     * replaces the earlier one.
     */
    @NonNull
    private final Map<String, CommonEmoji> emojisByKey = new HashMap<>();
    @NonNull
    private final Map<Character, MatchEmojiBean> matchedUnicodes = new HashMap<>();
    @Nullable
    private Typeface emojiTypeface;

    /** Installs the downloaded package at path; true on success. */
    public abstract boolean parseEmoji(@NonNull String path);

    /** Where the package is unpacked. */
    protected abstract File getCommonEmojiDir();

    /**
     * Unpacks the package zip at path (a file path or a file:// URI) into a folder beside the emoji
     * directory, and replaces the emoji directory with it only when it holds a config; true then.
     * Otherwise the installed package stays.
     */
    public boolean parseEmojiPackage(@Nullable String path) {
        if (path == null) {
            return false;
        }
        // A file: URI is turned into its path; anything else is taken as a plain file path.
        File zip = new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
        File installed = getCommonEmojiDir();
        // Unpacking into a sibling folder leaves the installed package untouched until the new one
        // proves to have a config.
        File dir = new File(installed.getPath() + ".new");
        if (!zip.isFile()) {
            return false;
        }
        delete(dir);
        dir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator makes the prefix test exact: a sibling path such as
            // "/d/emoji.new2/x" does not start with "/d/emoji.new/".
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                // Directory entries are skipped because each file's folders are made on demand. An
                // entry whose canonical path leaves the folder is skipped too. Example: with root
                // /d/emoji.new/, the name ../x resolves to /d/x and is not written.
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            ZMLog.e(TAG, "parseEmojiPackage failed", e);
            delete(dir);
            return false;
        }
        // A zip without the config at its top level does not count as a package.
        if (!new File(dir, CONFIG_FILE).isFile()) {
            delete(dir);
            return false;
        }
        // The installed folder is removed so the new one can take its name; the method returns the
        // rename's result.
        delete(installed);
        return dir.renameTo(installed);
    }

    /** Deletes the file, or the folder with all it holds. */
    private static void delete(@NonNull File file) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Reads the unpacked config and font; without them the package counts as not installed. */
    public void parseConfigFile(@Nullable Context context) {
        File dir = getCommonEmojiDir();
        // A missing or unreadable config leaves this list empty, which unloads the package's
        // categories and maps.
        List<EmojiCategory> parsed = new ArrayList<>();
        try (Reader reader = new FileReader(new File(dir, CONFIG_FILE))) {
            EmojiCategory[] categories = new Gson().fromJson(reader, EmojiCategory[].class);
            if (categories != null) {
                parsed.addAll(Arrays.asList(categories));
            }
        } catch (Exception e) {
            ZMLog.d(TAG, "no emoji config: %s", e.getMessage());
        }
        // Swaps the previous parse's categories for the new ones, which go at the end of the list;
        // categories added by others keep their place.
        mEmojiCategories.removeAll(packageCategories);
        mEmojiCategories.addAll(parsed);
        packageCategories = parsed;
        emojisByKey.clear();
        matchedUnicodes.clear();
        for (EmojiCategory category : parsed) {
            for (CommonEmoji emoji : category.getEmojis()) {
                index(emoji);
                for (CommonEmoji variant : emoji.getDiversityEmojis()) {
                    index(variant);
                }
            }
        }
        File font = new File(dir, FONT_FILE);
        try {
            // Typeface.createFromFile can throw a RuntimeException on an unreadable font, which
            // leaves no typeface.
            emojiTypeface = font.isFile() ? Typeface.createFromFile(font) : null;
        } catch (RuntimeException e) {
            emojiTypeface = null;
        }
    }

    private void index(@NonNull CommonEmoji emoji) {
        String output = emoji.getOutput();
        // Blank padding emojis have no output and are left out of both maps.
        if (output == null || output.isEmpty()) {
            return;
        }
        emojisByKey.put(output, emoji);
        // Example: texts "ab" and "abc" share the bean under 'a', whose max length becomes 3.
        MatchEmojiBean bean = matchedUnicodes.get(output.charAt(0));
        if (bean == null) {
            bean = new MatchEmojiBean();
            matchedUnicodes.put(output.charAt(0), bean);
        }
        bean.add(output, emoji);
    }

    public boolean isEmojiInstalled() {
        return !packageCategories.isEmpty();
    }

    /** The package's font, or null when it has none or it cannot be read. */
    @Nullable
    public Typeface getEmojiTypeFace() {
        return emojiTypeface;
    }

    /** The emojis (skin tone variants included) by their first character. */
    @NonNull
    public Map<Character, MatchEmojiBean> getMatchedEmojiOneUnicodes() {
        return matchedUnicodes;
    }

    @NonNull
    public List<EmojiCategory> getEmojiCategories() {
        return mEmojiCategories;
    }

    @Nullable
    public CommonEmoji getCommonEmojiByKey(@Nullable String key) {
        return emojisByKey.get(key);
    }

    /** A short name to read out: ":thumbs_up:" gives "thumbs up". */
    @NonNull
    public String formatShortName(@NonNull String shortName) {
        return shortName.replaceAll("^:|:$", "").replace('_', ' ');
    }
}
