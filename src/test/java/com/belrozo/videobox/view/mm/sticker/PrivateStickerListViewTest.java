/*
 * Tests the private sticker grid. Submitted stickers become cells whose item ids are the hash of
 * each sticker id, and a tap reports the sticker to the click listener. A long press opens a
 * preview and gives the cell its pressed background. The preview is read through reflection from
 * the private stickerPreviewHelper field. It stays open until the touch is released or slides off
 * the previewed cell. In landscape a long press opens no preview.
 */
package com.belrozo.videobox.view.mm.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PrivateStickerListViewTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    /**
     * Builds an event at (at, at) with zero down and event times and dispatches it straight to the
     * cell, bypassing the grid's own touch routing.
     */
    private static void touch(View cell, int action, float at) {
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0));
    }

    @Test
    public void tapReportsStickerAndLongPressPreviewsItInPortrait() throws Exception {
        ConfActivityNormal activity = screens.open().get();
        PrivateStickerListView grid = new PrivateStickerListView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(grid);
        List<String> clicked = new ArrayList<>();
        grid.setOnStickerClickListener(sticker -> clicked.add(sticker.getId()));
        grid.submitStickers(List.of(new Sticker("k1", "file1", null), new Sticker("k2", "file2", null)));
        // Idling lets the grid lay out the submitted stickers, so view holders exist for the
        // lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup depends on the field's exact name; renaming it makes getDeclaredField throw
        // NoSuchFieldException.
        Field field = PrivateStickerListView.class.getDeclaredField("stickerPreviewHelper");
        field.setAccessible(true);
        StickerPreviewHelper preview = (StickerPreviewHelper) field.get(grid);
        // The grid uses stable ids equal to String.hashCode of each sticker id, so the cells are
        // found by that value.
        View first = grid.findViewHolderForItemId("k1".hashCode()).itemView;
        View second = grid.findViewHolderForItemId("k2".hashCode()).itemView;
        second.performClick();
        assertEquals(List.of("k2"), clicked);

        second.performLongClick();
        assertTrue(preview.isShowing());
        assertEquals("k2", preview.getPreviewStickerId());
        assertEquals(R.drawable.zm_mm_private_sticker_press_bg, shadowOf(second.getBackground()).getCreatedFromResId());
        // Touches on another cell than the previewed one are ignored; releasing closes it.
        touch(first, MotionEvent.ACTION_UP, 1);
        assertTrue(preview.isShowing());
        touch(second, MotionEvent.ACTION_UP, 1);
        assertFalse(preview.isShowing());
        assertEquals(R.drawable.zm_mm_private_sticker_bg, shadowOf(second.getBackground()).getCreatedFromResId());
        // Sliding off the cell closes it too.
        first.performLongClick();
        // -500 lies outside the cell's bounds, so the move counts as sliding off and closes the
        // preview.
        touch(first, MotionEvent.ACTION_MOVE, -500);
        assertFalse(preview.isShowing());

        // "+land" adds the landscape qualifier to the current configuration, and a long press then
        // opens no preview.
        RuntimeEnvironment.setQualifiers("+land");
        first.performLongClick();
        assertFalse(preview.isShowing());
    }
}
