/*
 * Emoji package parser that, after the base class unpacks a package, reloads the config and
 * promotes the pending version to current. It also derives a conference subset from the characters
 * of ZmConfEmojiSet.emojis, including diversity variants, and builds a copy of the categories that
 * keeps only those emoji. initConfEmojiSet only works once the package is installed and the
 * typeface loaded; until then getCategories stays empty.
 */
package com.belrozo.videobox.emoji;

import androidx.annotation.NonNull;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.reaction.ZmConfEmojiSet;
import com.belrozo.videobox.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.data.emoji.BaseEmojiParseHandler;
import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.data.emoji.EmojiCategory;
import us.zoom.androidlib.data.emoji.MatchEmojiBean;
import us.zoom.androidlib.util.ZMLog;

public final class EmojiParseHandler extends BaseEmojiParseHandler {
    private static final String TAG = "EmojiParseHandler";
    @NonNull
    private List<EmojiCategory> categories = new ArrayList<>();
    @NonNull
    private HashSet<CommonEmoji> confEmojiSet = new HashSet<>();


    @Override
    public final boolean parseEmoji(@NonNull String path) {
        if (parseEmojiPackage(path)) {
            parseConfigFile(VideoBoxApplication.getGlobalContext());
            String version = PreferenceUtil.readStringValue("common_emoji_peding_version", null);
            PreferenceUtil.saveStringValue("common_emoji_version", version);
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected final File getCommonEmojiDir() {
        return new File(AppUtil.getDataPath(), "emoji_one_path");
    }

    /**
     * Clears first so a rebuild does not duplicate entries. Each category keeps its name, icon and
     * label, and a category with no subset emoji is still kept, empty.
     */
    private void filterCategories() {
        categories.clear();

        for (EmojiCategory category : mEmojiCategories) {
            EmojiCategory newCategory = new EmojiCategory();
            newCategory.setName(category.getName());
            newCategory.setIconResource(category.getIconResource());
            newCategory.setLabel(category.getLabel());
            for (CommonEmoji emoji : category.getEmojis()) {
                if (isInConfEmojiSet(emoji)) {
                    newCategory.getEmojis().add(emoji);
                }
            }
            categories.add(newCategory);
        }
    }

    /**
     * Runs at most once in effect: a non-empty set means it already succeeded. If the typeface is
     * missing or the sequence is empty nothing is stored, so a later call tries again. Matching
     * uses the same greedy longest match as CommonEmojiHelper.toEmojiSpannable.
     */
    public final void initConfEmojiSet() {
        if (!isEmojiInstalled()) {
            ZMLog.d(TAG, "should init conf emoji subset after emoji installed");
            return;
        }
        if (!confEmojiSet.isEmpty()) {
            return;
        }
        CharSequence confEmojis = ZmConfEmojiSet.emojis;
        if (confEmojis != null && confEmojis.length() != 0 && getEmojiTypeFace() != null) {

            Map<Character, MatchEmojiBean> unicodes = getMatchedEmojiOneUnicodes();
            for (int i = 0; i < confEmojis.length(); i++) {
                char first = confEmojis.charAt(i);
                MatchEmojiBean matchedEmoji = unicodes.get(first);
                if (matchedEmoji != null) {
                    int maxLength = matchedEmoji.getEmojiMaxLength();
                    int length = Math.min(maxLength, confEmojis.length() - i);
                    while (length > 0) {
                        int endIndex = i + length;
                        String key = confEmojis.subSequence(i, endIndex).toString();
                        CommonEmoji emoji = matchedEmoji.getEmojis().get(key);
                        if (emoji != null) {
                            confEmojiSet.add(emoji);
                            // Variants are added so skin-tone forms of a subset emoji also pass
                            // isInConfEmojiSet.
                            List<CommonEmoji> diversityEmojis = emoji.getDiversityEmojis();
                            if (diversityEmojis != null && !diversityEmojis.isEmpty()) {
                                confEmojiSet.addAll(diversityEmojis);
                            }
                            i += (length - 1);
                            break;
                        }
                        length--;
                    }
                }
            }
            ZMLog.d(TAG, "initConfEmojiSet: " + confEmojiSet.size());
            filterCategories();
        }
    }

    public final boolean isInConfEmojiSet(CommonEmoji emoji) {
        return confEmojiSet.contains(emoji);
    }

    /**
     * Returns the live list, which filterCategories clears and refills.
     */
    public final List<EmojiCategory> getCategories() {
        return categories;
    }
}
