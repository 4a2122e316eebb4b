/*
 * Checks that EmojiPanelAdapter draws each CommonEmoji into a grid cell and reports taps through
 * the BaseRecyclerViewAdapter listener. A blank CommonEmoji gives an empty cell that reports
 * neither clicks nor long clicks. The panel is added to the activity's content view and the main
 * looper is idled, so RecyclerView lays out its holders before they are looked up by position.
 */
package com.belrozo.videobox.view.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.emoji.CommonEmoji;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.BaseRecyclerViewAdapter;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class EmojiPanelAdapterTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    @Test
    public void panelShowsEmojiAndReportsClicksButNotOnBlankCells() {
        ConfActivityNormal activity = screens.open().get();
        RecyclerView panel = new RecyclerView(activity);
        // Five columns are more than the two items, so both cells fit in one row.
        panel.setLayoutManager(new GridLayoutManager(activity, 5));
        EmojiPanelAdapter adapter = new EmojiPanelAdapter(activity);
        panel.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel);
        // Gson fills the output and shortName fields; the second item is a default CommonEmoji
        // with neither, used as the blank cell.
        CommonEmoji grin = new Gson().fromJson("{\"output\":\"😀\",\"shortName\":\":grinning_face:\"}", CommonEmoji.class);
        adapter.setData(List.of(grin, new CommonEmoji()));
        List<String> events = new ArrayList<>();
        adapter.setOnRecyclerViewListener(new BaseRecyclerViewAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click is logged with the cell's own text, which requires the view passed to
                // the listener to be the TextView.
                events.add("click " + ((TextView) view).getText() + " " + position);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning true here is what the emoji cell's performLongClick reports back.
                events.add("long " + position);
                return true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        View emojiCell = panel.findViewHolderForAdapterPosition(0).itemView;
        View blankCell = panel.findViewHolderForAdapterPosition(1).itemView;
        TextView emojiText = emojiCell.findViewById(R.id.emojiTextView);
        assertEquals("😀", emojiText.getText().toString());
        // The content description is the prefix Add reaction followed by the short name, with its
        // colons and underscores removed.
        assertEquals("Add reaction grinning face", emojiText.getContentDescription());
        assertEquals("", ((TextView) blankCell.findViewById(R.id.emojiTextView)).getText().toString());
        emojiCell.performClick();
        assertTrue(emojiCell.performLongClick());
        // The blank cell produces no listener call, and its long click returns false because
        // nothing handled it.
        blankCell.performClick();
        assertFalse(blankCell.performLongClick());
        assertEquals(List.of("click 😀 0", "long 0"), events);
    }
}
