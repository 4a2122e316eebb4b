/*
 * Robolectric tests that inflate the session row layout, bind it through SessionItemViewHolder
 * with a hand-built session item, and read back the title, message, unread badges, time and flags
 * from the row's views. Each test seeds the messenger held by PTApp with buddies, blocked jids or
 * a contact-requests session id before binding, because the bind reads that messenger. Rebinding
 * after a seed change shows a different result. Teardown installs a fresh messenger so seeded
 * state never reaches the next test.
 */
package com.belrozo.videobox.view.mm.adapter;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.IMessageItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SessionItemViewHolderTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final ConfActivityNormal activity = screens.open().get();
    /**
     * Captured when the test instance is built, and JUnit builds a new instance per test, so each
     * test mutates the messenger that the previous teardown installed.
     */
    private final ZoomMessenger messenger = PTApp.getInstance().zoomMessenger;

    /** A session as the sessions list hands it over. */
    static class Item implements IMessageItem {
        CharSequence altMessage;
        boolean group;
        IMAddrBookItem contact;
        int unread;
        int notifyUnread;
        int extraUnread;
        /**
         * Defaults to the moment of creation, so the row shows a time of day; the second test
         * shifts it back a day and then to a fixed old value.
         */
        long time = System.currentTimeMillis();

        public String getSessionId() { return "s1"; }
        public String getTitle() { return "Ann"; }
        public CharSequence getMessage() { return "See you"; }
        public CharSequence getAltMessage() { return altMessage; }
        public boolean hasAltMessage() { return altMessage != null; }
        public boolean isGroup() { return group; }
        public IMAddrBookItem getAddrBookItem() { return contact; }
        public int getUnreadCount() { return unread; }
        public int getNotifyUnreadCount() { return notifyUnread; }
        public int getExtraUnreadCount() { return extraUnread; }
        public long getTimeStamp() { return time; }
        public boolean isBellHidden() { return false; }
        public boolean isE2E() { return true; }
        public boolean isNotificationOff() { return false; }
    }

    @After
    public void tearDown() {
        PTApp.getInstance().zoomMessenger = new ZoomMessenger();
    }

    /**
     * Inflates a fresh row with no parent on every call, so a rebind in the same test starts from
     * the layout's defaults rather than from the visibilities of the earlier row.
     */
    private View bind(Item item) {
        View row = LayoutInflater.from(activity).inflate(R.layout.zm_mm_session_item, null);
        new SessionItemViewHolder(row, activity).bind(item);
        return row;
    }

    /**
     * Casts the found view to TextView, so it only suits ids that are text views.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsTitleMessageUnreadCountAndTime() {
        ZoomBuddy ann = new ZoomBuddy();
        ann.jid = "ann@x";
        messenger.buddies.put("ann@x", ann);
        // Ann is registered and marked blocked before her address-book item is built; the test
        // expects the bell image to be visible for this contact.
        messenger.blockedJids.add("ann@x");
        Item item = new Item();
        item.contact = IMAddrBookItem.fromZoomBuddy(ann);
        // 150 is over the badge's cap, so the bubble reads "99+" rather than the number.
        item.unread = 150;
        View row = bind(item);
        assertEquals("Ann", text(row, R.id.txtTitle));
        assertEquals("See you", text(row, R.id.txtMessage));
        assertEquals("99+", text(row, R.id.txtNoteBubble));
        assertEquals(ZmTimeUtils.formatTime(activity, item.time), text(row, R.id.txtTime));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgBell).getVisibility());
    }

    @Test
    public void countsDatesAndLabelsFollowTheSessionKind() {
        // A group with plain unread messages only shows the dot; notify and extra counts add up.
        Item group = new Item();
        group.group = true;
        group.unread = 4;
        group.altMessage = "Draft";
        // Subtracting one day in milliseconds puts the time on the previous day, which the row
        // labels "Yesterday".
        group.time -= 86400000L;
        View row = bind(group);
        // With only plain unread messages (4) in a group, the dot shows and the numbered bubble
        // stays hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unreadBubble).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtNoteBubble).getVisibility());
        group.notifyUnread = 3;
        group.extraUnread = 2;
        // Now notify 3 plus extra 2 gives the "5" shown; the plain 4 is not added in, and the dot
        // is hidden.
        row = bind(group);
        assertEquals(View.GONE, row.findViewById(R.id.unreadBubble).getVisibility());
        assertEquals("5", text(row, R.id.txtNoteBubble));
        assertEquals("Draft", text(row, R.id.txtMessage));
        assertEquals("Yesterday", text(row, R.id.txtTime));
        // The title's content description prefixes "Group" to the title for a group session.
        assertEquals("Group Ann", row.findViewById(R.id.txtTitle).getContentDescription());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgE2EFlag).getVisibility());
        // Contact requests count plain unread messages only; an older time shows the date.
        messenger.contactRequestsSessionID = "s1";
        // A fixed timestamp far from now makes the row fall back to the date format instead of the
        // time.
        group.time = 1000000000000L;
        row = bind(group);
        // With the contact-requests id equal to the item's id "s1", the badge uses the plain
        // unread count 4 instead of the 3 + 2 sum.
        assertEquals("4", text(row, R.id.txtNoteBubble));
        assertEquals(ZmTimeUtils.formatDate(activity, group.time), text(row, R.id.txtTime));
    }
}
