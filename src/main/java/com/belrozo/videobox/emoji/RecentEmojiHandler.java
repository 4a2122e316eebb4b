/*
 * Base for frequently-used emoji stores: an ordered list of at most 15 keys, most recent first,
 * loaded as JSON from a preference named by the subclass and mirrored as a category inserted at
 * the front of the subclass's category list. Subclasses supply the preference key, the category
 * list and the rule for excluding emoji. Both loading and adding rebuild that category, including
 * blank filler cells.
 */
package com.belrozo.videobox.emoji;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.data.emoji.EmojiCategory;
import us.zoom.androidlib.data.emoji.IEmojiRecentHandler;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public abstract class RecentEmojiHandler implements IEmojiRecentHandler {
    protected static final int MAX_FREQUENT_SIZE = 15;
    @NonNull
    protected List<String> frequentKeys = new ArrayList<>();

    @Nullable
    @Override
    public List<String> getFrequentUsedEmojiKeys() {
        // Returns null when nothing is stored; Gson parses into a raw ArrayList of the stored
        // strings.
        String text = PreferenceUtil.readStringValue(getPrefKey(), null);
        if (ZmStringUtils.isEmptyOrNull(text)) {
            return null;
        }
        return new Gson().fromJson(text, ArrayList.class);
    }

    protected abstract String getPrefKey();

    @Override
    public void getFrequentUsedEmoji() {
        String text = PreferenceUtil.readStringValue(getPrefKey(), null);
        if (ZmStringUtils.isEmptyOrNull(text)) {
            return;
        }
        // Loaded keys replace the in-memory list only when the JSON parses to a non-null list.
        List<String> keys = new Gson().fromJson(text, ArrayList.class);
        if (keys != null) {
            frequentKeys = keys;
        }
        updateRecentCategory();
    }

    @Override
    public void addFrequentUsedEmoji(@Nullable String key, boolean toServer) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        frequentKeys.remove(key);
        frequentKeys.add(0, key);
        if (frequentKeys.size() > MAX_FREQUENT_SIZE) {
            frequentKeys = frequentKeys.subList(0, MAX_FREQUENT_SIZE);
        }
        updateRecentCategory();
    }

    @Nullable
    private static CommonEmoji findEmojiByKey(String key) {
        return CommonEmojiHelper.getInstance().getParseHandler().getCommonEmojiByKey(key);
    }

    protected abstract boolean isEmojiExcluded(CommonEmoji emoji);


    /**
     * The category is created once and inserted at index 0 of the subclass list; its emoji are
     * rebuilt from the keys on every call, skipping keys that no longer resolve or that the
     * subclass excludes.
     */
    private void updateRecentCategory() {
        if (ZmCollectionsUtils.isCollectionEmpty(frequentKeys)) {
            return;
        }
        if (recentCategory == null) {
            Context context = VideoBoxApplication.getGlobalContext();
            if (context == null) {
                return;
            }
            recentCategory = new EmojiCategory();
            recentCategory.setIconResource(R.drawable.zm_mm_emoji_category_recent);
            recentCategory.setLabel(context.getResources().getString(R.string.zm_lbl_frequently_used_88133));
            recentCategory.setName(context.getResources().getString(R.string.zm_lbl_frequently_used_88133));
            getEmojiCategories().add(0, recentCategory);
        }
        List<CommonEmoji> emojis = recentCategory.getEmojis();
        emojis.clear();
        for (String key : frequentKeys) {
            CommonEmoji emoji = findEmojiByKey(key);
            if (emoji != null && !isEmojiExcluded(emoji)) {
                emojis.add(emoji);
            }
        }

        Context context = VideoBoxApplication.getGlobalContext();
        if (context == null) {
            return;
        }
        // Pad with blank emojis so the grid is not shorter than the category label
        int rows = (int) Math.ceil(emojis.size() / (double) 5);
        int visibleHeight = rows * (ZmUIUtils.sp2px(context, 22) + ZmUIUtils.dip2px(context, 10));
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(ZmUIUtils.sp2px(context, 12));
        float labelHeight = textPaint.measureText(context.getText(R.string.zm_lbl_frequently_used_88133).toString()) + ZmUIUtils.dip2px(context, 30);
        int hiddenRows = (int) Math.ceil((labelHeight - visibleHeight) / ZmUIUtils.dip2px(context, 10));
        int fillEmptyCount = hiddenRows - 1;
        if (fillEmptyCount > 0) {
            for (int i = 0; i < fillEmptyCount * 5; i++) {
                emojis.add(new CommonEmoji());
            }
        }
    }

    @NonNull
    protected abstract List<EmojiCategory> getEmojiCategories();

    /**
     * Null until the first update that has keys and a context.
     */
    @Nullable
    private EmojiCategory recentCategory;

}
