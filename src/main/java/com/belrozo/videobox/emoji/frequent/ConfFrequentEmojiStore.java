/*
 * Supplies the in-meeting settings for the shared recent-emoji logic in RecentEmojiHandler: which
 * preference key to use, which categories to draw from, which emojis to drop, and a broadcast
 * through ZmPtBroadCastReceiver carrying the emoji key when one is added. The base class does the
 * recording; each override here only answers one of its questions or adds a step after it.
 */
package com.belrozo.videobox.emoji.frequent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.ipc.IpcData;
import com.belrozo.videobox.broadcast.params.StringParam;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.emoji.CommonEmojiHelper;
import com.belrozo.videobox.emoji.RecentEmojiHandler;

import java.util.List;

import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.data.emoji.EmojiCategory;

/**
 * 会议中的最近使用表情处理类
 * @see com.belrozo.videobox.emoji.preference.PrefFrequentEmojiStore
 */
public final class ConfFrequentEmojiStore extends RecentEmojiHandler {

    @Override
    protected final String getPrefKey() {
        // Login type 102 gets its own key, so its recent list is stored apart from the one under
        // FREQUENTLY_USED_EMOJI, the key PrefFrequentEmojiStore always uses.
        int loginType = ConfMgr.getInstance().getPTLoginType();
        if (loginType == 102) {
            return "FREQUENTLY_USED_EMOJI_CONF";
        }
        return "FREQUENTLY_USED_EMOJI";
    }

    @Override
    @NonNull
    protected final List<EmojiCategory> getEmojiCategories() {
        // Takes categories from getCategories, whereas PrefFrequentEmojiStore takes them from
        // getEmojiCategories.
        return CommonEmojiHelper.getInstance().getParseHandler().getCategories();
    }

    /**
     * Emojis outside the conference emoji set are excluded.
     */
    @Override
    protected final boolean isEmojiExcluded(CommonEmoji emoji) {
        // Negates the set test, so true means the emoji is dropped from this store.
        return !CommonEmojiHelper.getInstance().getParseHandler().isInConfEmojiSet(emoji);
    }

    @Override
    public final void addFrequentUsedEmoji(@Nullable String emojiKey,
            boolean shouldBroadcast) {
        // The base class handles the key first; unlike PrefFrequentEmojiStore, nothing is written
        // to preferences in this method.
        super.addFrequentUsedEmoji(emojiKey, shouldBroadcast);
        // Only when shouldBroadcast is true does code 21 go out with the key wrapped in a
        // StringParam, so callers that must not notify others pass false.
        if (shouldBroadcast) {
            ZmPtBroadCastReceiver.sendBroadcast(VideoBoxApplication.getNonNullInstance(), new IpcData<>(21, new StringParam(emojiKey)));
        }
    }

}
