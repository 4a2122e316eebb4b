/*
 * Tests the my-notes meeting card, which offers to post a meeting to a chat, reports where it was
 * posted and lets the user view or close it. The helper builds an MMMessageItem with a status and
 * a target session id and binds it into a new view. The view resolves the target's display name
 * from the shared messenger's groups, buddies or summary, and its post button goes to the
 * messenger. The view button opens a ChatLauncher fragment with an anchor, and close posts the
 * item's MessageHolder on the default EventBus. The test subscribes to collect those holders;
 * teardown unregisters and installs a fresh messenger.
 */
package com.belrozo.videobox.view.mm.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;
import com.belrozo.videobox.data.MessageHolder;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMContentMessageItem.MMContentMessageAnchorInfo;
import com.belrozo.videobox.view.mm.MMMessageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MessageMeet2ChatMyNotesViewTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();
    private final ConfActivityNormal activity = screens.open().get();
    private final ZoomMessenger messenger = PTApp.getInstance().zoomMessenger;
    /**
     * Filled by onClose with every MessageHolder posted while the test is registered.
     */
    private final List<MessageHolder> closed = new ArrayList<>();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PTApp.getInstance().zoomMessenger = new ZoomMessenger();
    }

    /**
     * EventBus delivers a posted MessageHolder to this public subscriber; the default thread mode
     * calls it on the posting thread, so closed is filled by the time performClick returns.
     */
    @Subscribe
    public void onClose(MessageHolder holder) {
        closed.add(holder);
    }

    /**
     * The tests pair status 1 with the post question and a hidden view button, 2 with the posted
     * text and a hidden post button, and 3 with the post question and a disabled post button.
     */
    private MessageMeet2ChatMyNotesView bind(int status, String targetSessionId) {
        MMMessageItem item = new MMMessageItem();
        item.messageGuid = "guid1";
        item.meeting2ChatStatus = status;
        item.meetingCardSummary = new MMMessageItem.MeetingCardSummary();
        item.meetingCardSummary.title = "Standup";
        item.meetingCardSummary.sessionName = "Summary name";
        item.meetingChannelInfo = new MMMessageItem.MeetingChannelInfo();
        item.meetingChannelInfo.sessionId = targetSessionId;
        // msgGuid and time come back as the anchor's message guid and server time when the view
        // button is clicked.
        item.meetingChannelInfo.msgGuid = "posted1";
        item.meetingChannelInfo.time = 1700000000000L;
        MessageMeet2ChatMyNotesView row = new MessageMeet2ChatMyNotesView(activity);
        row.setMessageItem(item);
        return row;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void postViewAndCloseReachMessengerLauncherAndEventBus() {
        // Registered before any click, so the holder that close posts reaches onClose.
        EventBus.getDefault().register(this);
        ZoomGroup team = new ZoomGroup();
        team.groupDisplayName = "Team";
        // A group that is not a room makes the text say "chat".
        messenger.groups.put("team", team);
        MessageMeet2ChatMyNotesView toPost = bind(1, "team");
        assertEquals("Post this meeting to the chat Team?", text(toPost, R.id.txtActionDes));
        assertEquals(View.GONE, toPost.findViewById(R.id.btnView).getVisibility());
        toPost.findViewById(R.id.btnPost).performClick();
        // The post button hands the card item's own guid to the messenger, not the posted
        // message's guid.
        assertEquals(List.of("guid1"), messenger.postedMeetingCards);

        // Once a session exists for "team", the view button can open it; the second test shows the
        // button disabled when the session is missing.
        messenger.sessions.put("team", new ZoomChatSession());
        MessageMeet2ChatMyNotesView posted = bind(2, "team");
        assertEquals("Posted to the chat Team", text(posted, R.id.txtActionDes));
        assertEquals(View.GONE, posted.findViewById(R.id.btnPost).getVisibility());
        posted.findViewById(R.id.btnView).performClick();
        // The launcher fragment is added through a fragment transaction, so the main looper is
        // idled before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        MMContentMessageAnchorInfo anchor = (MMContentMessageAnchorInfo) activity.getSupportFragmentManager()
                .findFragmentByTag("ChatLauncher").requireArguments().getSerializable("anchor");
        assertEquals("team", anchor.getSessionId());
        assertEquals("posted1", anchor.getMsgGuid());
        assertEquals(1700000000000L, anchor.getServerTime());

        posted.findViewById(R.id.btnClose).performClick();
        assertEquals(1, closed.size());
        // The holder carries the very item bound into the row, not a copy.
        assertSame(posted.getMessageItem(), closed.get(0).getMessage());
    }

    @Test
    public void targetNameAndButtonsFollowSessionAndStatus() {
        ZoomGroup channel = new ZoomGroup();
        channel.groupDisplayName = "News";
        // room = true switches both the question and the button label to the channel wording.
        channel.room = true;
        messenger.groups.put("news", channel);
        MessageMeet2ChatMyNotesView row = bind(3, "news");
        assertEquals("Post this meeting to the channel News?", text(row, R.id.txtActionDes));
        assertEquals("Post to channel", text(row, R.id.btnPost));
        assertFalse(row.findViewById(R.id.btnPost).isEnabled());

        // A buddy known only by its jid takes the second member's name; its session is missing.
        ZoomBuddy bob = new ZoomBuddy();
        bob.jid = "bob@x";
        messenger.buddies.put("bob@x", bob);
        // Builds a fresh item through a throwaway view, then rebinds the existing row, so
        // setMessageItem must refresh the text and buttons rather than keep the earlier card's
        // state.
        MMMessageItem item = bind(2, "bob@x").getMessageItem();
        item.meetingCardSummary.members.add(new MMMessageItem.MeetingCardMember());
        item.meetingCardSummary.members.add(new MMMessageItem.MeetingCardMember());
        // The buddy has a jid but no screen name, and the first member is left without a name.
        item.meetingCardSummary.members.get(1).name = "Bob B";
        row.setMessageItem(item);
        assertEquals("Posted to the chat Bob B", text(row, R.id.txtActionDes));
        assertFalse(row.findViewById(R.id.btnView).isEnabled());

        // No target anywhere: the summary's session name.
        item.meetingChannelInfo = null;
        row.setMessageItem(item);
        assertEquals("Posted to the chat Summary name", text(row, R.id.txtActionDes));
    }
}
