/*
 * Specializes the shared recent-emoji logic to keep its list in preferences: after each add it
 * writes the base class's frequentKeys as JSON under FREQUENTLY_USED_EMOJI. It can also notify
 * others through ZmConfBroadCastReceiver, excludes no emoji, and takes categories from
 * getEmojiCategories.
 */
package com.belrozo.videobox.emoji.preference;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.params.StringParam;
import com.belrozo.videobox.emoji.CommonEmojiHelper;
import com.belrozo.videobox.emoji.RecentEmojiHandler;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.List;

import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.data.emoji.EmojiCategory;

/**
 * 最近使用表情的处理类，结果保存到偏好设置
 * @see com.belrozo.videobox.emoji.frequent.ConfFrequentEmojiStore
 */
public final class PrefFrequentEmojiStore extends RecentEmojiHandler {

    @Override
    @NonNull
    protected final List<EmojiCategory> getEmojiCategories() {
        return CommonEmojiHelper.getInstance().getParseHandler().getEmojiCategories();
    }

    @Override
    public final void addFrequentUsedEmoji(@Nullable String emojiKey,
            boolean shouldBroadcast) {
        // Super runs first so the JSON written below already holds the list with the new key
        // applied; a new Gson is built on each call.
        super.addFrequentUsedEmoji(emojiKey, shouldBroadcast);
        PreferenceUtil.saveStringValue("FREQUENTLY_USED_EMOJI", new Gson().toJson(frequentKeys));
        // Code 22 goes through ZmConfBroadCastReceiver, while ConfFrequentEmojiStore sends code 21
        // through ZmPtBroadCastReceiver; nothing is sent when shouldBroadcast is false.
        if (shouldBroadcast) {
            ZmConfBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new IpcData<>(22, new StringParam(emojiKey)));
        }
    }

    @Override
    protected final boolean isEmojiExcluded(CommonEmoji emoji) {
        // Every emoji is allowed, unlike ConfFrequentEmojiStore, which drops those outside the
        // conference set.
        return false;
    }

    @Override
    protected final String getPrefKey() {
        // Fixed key, the same one addFrequentUsedEmoji saves the JSON under.
        return "FREQUENTLY_USED_EMOJI";
    }

}
