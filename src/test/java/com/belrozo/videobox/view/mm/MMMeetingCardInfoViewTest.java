/*
 * Checks how MMMeetingCardInfoView renders a meeting card from an MMMessageItem and its
 * MeetingCardSummary. It covers the title from a buddy or group found in PTApp's ZoomMessenger,
 * the time range, a row of member avatars with an overflow count, and the record and chat links.
 * show builds the item, attaches the card to the activity's content, sets the item before the
 * summary and idles the looper. tearDown puts a fresh ZoomMessenger on PTApp because the tests add
 * buddies and groups to the shared one.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MMMeetingCardInfoViewTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final ConfActivityNormal activity = screens.open().get();
    /**
     * Read when the test instance is built, so it points to the messenger that tearDown later
     * replaces.
     */
    private final ZoomMessenger messenger = PTApp.getInstance().zoomMessenger;

    @After
    public void tearDown() {
        PTApp.getInstance().zoomMessenger = new ZoomMessenger();
    }

    private static MMMessageItem.MeetingCardSummary summary(int members) {
        MMMessageItem.MeetingCardSummary summary = new MMMessageItem.MeetingCardSummary();
        summary.startTime = 1700000000000L;
        // The end is 3,600,000 ms after the start, which is one hour.
        summary.endTime = 1700003600000L;
        for (int i = 0; i < members; i++) {
            MMMessageItem.MeetingCardMember member = new MMMessageItem.MeetingCardMember();
            // Each member gets jid u<i>@x and name User <i>, so an avatar's content description
            // can be matched by its index.
            member.jid = "u" + i + "@x";
            member.name = "User " + i;
            summary.members.add(member);
        }
        return summary;
    }

    private MMMeetingCardInfoView show(int type, MMMessageItem.MeetingCardSummary summary) {
        MMMessageItem item = new MMMessageItem();
        item.messageType = type;
        item.sessionId = "s1";
        item.messageId = "m1";
        // fileId is what the chat link passes on to the file viewer.
        item.fileId = "f1";
        MMMeetingCardInfoView card = new MMMeetingCardInfoView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(card);
        card.setMmMessageItem(item);
        card.setSummaryInfo(summary, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTitleTimeAvatarsAndLinks() {
        ZoomBuddy ann = new ZoomBuddy();
        ann.screenName = "Ann";
        messenger.buddies.put("ann@x", ann);
        MMMessageItem.MeetingCardSummary summary = summary(30);
        // buddyJid together with message type 5 makes the title use the buddy's screen name.
        summary.buddyJid = "ann@x";
        // memberCount 42 is separate from the 30 listed members and drives the overflow label.
        summary.memberCount = 42;
        summary.hasRecord = true;
        summary.recordUrl = "https://rec.example/1";
        summary.hasChat = true;
        MMMeetingCardInfoView card = show(5, summary);

        assertEquals("Meeting with Ann", text(card, R.id.txtMeetingTitle));
        assertEquals(ZmTimeUtils.formatStyleV2(activity, summary.startTime) + " - "
                + ZmTimeUtils.formatTime(activity, summary.endTime), text(card, R.id.txtMeetingTime));
        LinearLayout avatars = card.findViewById(R.id.panelAvatars);
        // Only 10 of the 30 members get an avatar view, and the label shows 42 - 10 = 32 as +32.
        assertEquals(10, avatars.getChildCount());
        assertEquals("User 9", avatars.getChildAt(9).getContentDescription());
        assertEquals("+32", text(card, R.id.txtMoreCount));
        assertEquals(View.VISIBLE, card.findViewById(R.id.txtMoreCount).getVisibility());

        card.findViewById(R.id.txtMeetingRecord).performClick();
        // The record link starts an activity whose data is recordUrl.
        assertEquals("https://rec.example/1", shadowOf(activity).getNextStartedActivity().getDataString());
        card.findViewById(R.id.txtMeetingChat).performClick();
        // The fragment transaction completes only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("f1", activity.getSupportFragmentManager().findFragmentByTag("MMContentFileViewerFragment")
                .requireArguments().getString("fileId"));
    }

    @Test
    public void emptyTitleFallsBackAndMissingLinksAreHidden() {
        ZoomGroup group = new ZoomGroup();
        group.groupDisplayName = "Team";
        messenger.groups.put("g1", group);
        MMMessageItem.MeetingCardSummary summary = summary(3);
        summary.groupId = "g1";
        summary.displayName = "Fallback";
        MMMeetingCardInfoView card = show(4, summary);
        // Type 4 with a groupId uses the group's display name; neither hasRecord nor hasChat is
        // set, so both links are gone.
        assertEquals("Meeting in Team", text(card, R.id.txtMeetingTitle));
        assertEquals(View.GONE, card.findViewById(R.id.txtMeetingRecord).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.txtMeetingChat).getVisibility());
        // The copy text is the title and the shown time, joined by a newline.
        assertEquals("Meeting in Team\n" + text(card, R.id.txtMeetingTime), card.getCopyString());

        messenger.groups.clear();
        // With the group removed, calling setSummaryInfo again on the same card falls back to the
        // summary's displayName.
        card.setSummaryInfo(summary, 0);
        assertEquals("Meeting in Fallback", text(card, R.id.txtMeetingTitle));
    }
}
