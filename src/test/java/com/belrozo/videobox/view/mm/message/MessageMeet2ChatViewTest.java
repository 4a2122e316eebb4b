/*
 * Tests the meeting card row as shown in a chat: the sender line, meeting title, unread marker,
 * avatar description and the routing of taps to its three listeners. It also checks the avatar
 * strip when one row is rebound with cards of different member counts. The first test fills the
 * shared messenger with a buddy and a session before opening the activity, and teardown installs a
 * fresh messenger.
 */
package com.belrozo.videobox.view.mm.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMMessageItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MessageMeet2ChatViewTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    @After
    public void tearDown() {
        PTApp.getInstance().zoomMessenger = new ZoomMessenger();
    }

    @Test
    public void rowBindsMessageAndHandsTapsToListeners() {
        ZoomBuddy ann = new ZoomBuddy();
        ann.screenName = "Ann";
        ZoomChatSession session = new ZoomChatSession();
        // Marking m1 unread in session s1 is what makes the newMessage indicator visible for the
        // item with that id.
        session.unreadMarkedMessageIds.add("m1");
        PTApp.getInstance().zoomMessenger.buddies.put("ann@x", ann);
        PTApp.getInstance().zoomMessenger.sessions.put("s1", session);
        ConfActivityNormal activity = screens.open().get();
        MMMessageItem item = new MMMessageItem();
        item.sessionId = "s1";
        item.messageId = "m1";
        item.fromJid = "ann@x";
        item.screenName = "Ann";
        item.meetingCardSummary = new MMMessageItem.MeetingCardSummary();
        item.meetingCardSummary.title = "Standup";
        // One emoji with a count of 2 yields one reaction label, the child tapped below.
        item.reactions.put("👍", 2);
        MessageMeet2ChatView row = new MessageMeet2ChatView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(row);
        row.setMessageItem(item);
        // The sender's screen name is followed by "posted a meeting".
        assertEquals("Ann posted a meeting", ((TextView) row.findViewById(R.id.txtScreenName)).getText().toString());
        assertEquals("Standup", ((TextView) row.findViewById(R.id.txtMeetingTitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.newMessage).getVisibility());
        assertEquals("Ann", row.findViewById(R.id.avatarView).getContentDescription());

        List<String> taps = new ArrayList<>();
        row.setOnClickMessageListener(m -> taps.add("card " + m.messageId));
        row.setOnShowContextMenuListener((v, m) -> taps.add("menu " + m.messageId));
        row.setOnClickReactionLabelListener((v, m, emoji) -> taps.add("reaction " + emoji));
        row.findViewById(R.id.panelMeetingInfo).performClick();
        row.findViewById(R.id.panelMeetingInfo).performLongClick();
        // The item is bound again before the reaction tap, so the reaction labels are built after
        // the reaction listener is set.
        row.setMessageItem(item);
        ((ViewGroup) row.findViewById(R.id.reaction_labels_view)).getChildAt(0).performClick();
        // One entry per gesture in order: tap on the card panel, long press on the same panel,
        // then the first reaction label with its emoji.
        assertEquals(List.of("card m1", "menu m1", "reaction 👍"), taps);
    }

    @Test
    public void reusedRowShowsTheAvatarsOfTheCardItHolds() {
        ConfActivityNormal activity = screens.open().get();
        MessageMeet2ChatView row = new MessageMeet2ChatView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(row);
        ViewGroup avatars = row.findViewById(R.id.panelAvatars);
        TextView more = row.findViewById(R.id.txtMoreCount);
        // The list binds each card into the row it reuses: 3 members, then 14, then 3 again.
        for (int members : new int[] {3, 14, 3}) {
            MMMessageItem item = new MMMessageItem();
            item.meetingCardSummary = new MMMessageItem.MeetingCardSummary();
            item.meetingCardSummary.hasRecord = true;
            item.meetingCardSummary.hasChat = true;
            for (int i = 0; i < members; i++) {
                item.meetingCardSummary.members.add(new MMMessageItem.MeetingCardMember());
            }
            row.setMessageItem(item);
            // Idling the main looper runs any work the bind posted before the avatar counts are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (members == 14) {
                // A 240px members panel holds 7 avatars beside the "+7".
                assertEquals(7, avatars.getChildCount());
                assertEquals("+7", more.getText().toString());
            }
        }
        // After the 14-member card, rebinding 3 members leaves exactly 3 avatars and hides the
        // count, so no stale avatars or label survive reuse.
        assertEquals(3, avatars.getChildCount());
        assertEquals(View.GONE, more.getVisibility());
    }
}
