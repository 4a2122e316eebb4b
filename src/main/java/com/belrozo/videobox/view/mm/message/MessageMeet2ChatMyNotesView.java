/*
 * Shows a meeting-to-chat card as a message row in My Notes and lets the user post it to a chat or
 * channel, open the chat it was posted to, or dismiss it. The constructors inflate the layout and
 * wire the click and long-click listeners. setMessageItem resolves the target session id and name
 * through the messenger, then sets the description and button states from the item's
 * meeting-to-chat status. For starred or collection lists, setStarredMessage hides the normal
 * title row and fills a header inflated once from a ViewStub. Button clicks read the last bound
 * messageItem: post asks the messenger to post the card, view launches the chat at an anchored
 * message, and close posts a MessageHolder event on the default EventBus.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.data.MessageHolder;
import com.belrozo.videobox.fragment.ChatLauncher;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMContentMessageItem;
import com.belrozo.videobox.view.mm.MMMeetingCardInfoView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.widget.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

public class MessageMeet2ChatMyNotesView extends AbsMessageView implements View.OnClickListener {
    public static String TAG = "MessageTextView";
    /**
     * The item from the last setMessageItem call. It is null until then, and the click, long-click
     * and copy paths all read it.
     */
    @Nullable
    protected MMMessageItem messageItem;

    @Nullable
    protected AvatarView avatarView;

    @Nullable
    protected TextView newMessageView;

    @Nullable
    protected ImageView starredView;

    @Nullable
    protected MMMeetingCardInfoView meetingCardInfoView;

    @Nullable
    protected Button postButton;

    @Nullable
    protected Button viewButton;

    @Nullable
    protected TextView actionDesView;

    @Nullable
    protected View closeButton;

    /**
     * Null until the first starred or collection bind inflates the header stub. After that this
     * field is the only handle to it.
     */
    @Nullable
    private LinearLayout headerLayout;

    @Nullable
    private ViewGroup titleLinear;

    public MessageMeet2ChatMyNotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each constructor ends in initViews, so rows built from code or from XML get the same
        // children and listeners.
        initViews();
    }

    public MessageMeet2ChatMyNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public MessageMeet2ChatMyNotesView(Context context) {
        super(context);

        initViews();
    }

    /**
     * The layout must be inflated into this view before the lookups, since findViewById searches
     * only the inflated children. The main avatar gets the fixed meeting-to-chat icon once here,
     * not on each bind.
     */
    private void initViews() {
        inflateLayout();

        avatarView = findViewById(R.id.avatarView);
        newMessageView = findViewById(R.id.newMessage);
        starredView = findViewById(R.id.zm_mm_starred);
        meetingCardInfoView = findViewById(R.id.panelMeetingInfo);
        postButton = findViewById(R.id.btnPost);
        viewButton = findViewById(R.id.btnView);
        actionDesView = findViewById(R.id.txtActionDes);
        closeButton = findViewById(R.id.btnClose);

        if (avatarView != null) {
            AvatarView.AvatarParamsBuilder viewparam = new AvatarView.AvatarParamsBuilder();
            viewparam.setResource(R.drawable.zm_ic_meeting2chat, null);
            avatarView.show(viewparam);
        }

        if (postButton != null) {
            postButton.setOnClickListener(this);
        }
        if (viewButton != null) {
            viewButton.setOnClickListener(this);
        }
        if (meetingCardInfoView != null) {
            meetingCardInfoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ContextMenuListener listener = getOnShowContextMenuListener();
                    // Long-pressing the card asks the context-menu listener about the current
                    // item. With no listener it returns false, so the press is not consumed.
                    return listener != null ? listener.onShowContextMenu(v, messageItem) : false;
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        titleLinear = findViewById(R.id.zm_message_list_item_title_linear);
    }

    /**
     * Starred and collection list items hide the normal title row and show the stub header instead.
     */
    public void setStarredMessage(@NonNull MMMessageItem item) {
        // Must run after messageItem is set, because the header and the title row depend on the
        // item's list flags.
        if (item.isInStarredList || item.isInCollectionList) {
            if (titleLinear != null) {
                titleLinear.setVisibility(GONE);
            }
            setOtherInfo(item);
        } else {
            if (titleLinear != null) {
                titleLinear.setVisibility(VISIBLE);
            }
            // A reused row that showed the stub header shows its own avatar again.
            if (headerLayout != null) {
                headerLayout.setVisibility(GONE);
            }
            if (avatarView != null) {
                avatarView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Fills the starred/collection header with the sender, time, star state and more-options
     * button. It returns without changes when there is no messenger or no signed-in user, and in
     * that case the main avatar stays visible.
     */
    private void setOtherInfo(MMMessageItem msgItem) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }
        String meetingString  = getContext().getString(R.string.zm_mm_setting_meeting);
        // A ViewStub leaves the hierarchy once inflated, so later lookups of its id would fail.
        // The inflated layout is therefore cached in headerLayout and only made visible again on
        // later binds.
        if (headerLayout == null) {
            ViewStub headerStub = findViewById(R.id.messageHeader);
            if (headerStub != null) {
                headerLayout = (LinearLayout) headerStub.inflate();
            }
        } else {
            headerLayout.setVisibility(VISIBLE);
        }
        if (avatarView != null) {
            avatarView.setVisibility(GONE);
        }
        if (headerLayout == null) {
            return;
        }
        AvatarView avatar = headerLayout.findViewById(R.id.avatarView);
        ZMEllipsisTextView txtTitle = headerLayout.findViewById(R.id.txtTitle);
        TextView timeView = headerLayout.findViewById(R.id.txtTime);
        ImageButton imgStar = headerLayout.findViewById(R.id.btnStarred);
        headerLayout.findViewById(R.id.prefix_posted_by);
        String userId = msgItem.fromJid;
        final MMMessageItem messageItem = msgItem;
        // The sender starts as the current user and is replaced by the buddy looked up by the
        // sender JID when they differ. That lookup may give null.
        if (userId == null || !userId.equals(myself.getJid())) {
            myself = zoomMessenger.getBuddyWithJID(userId);
        }

        // fromContact is filled only when empty, so the first resolved sender is cached on the
        // item for later binds.
        if (messageItem.fromContact == null && myself != null) {
            messageItem.fromContact = IMAddrBookItem.fromZoomBuddy(myself);
        }
        if (messageItem.fromContact != null && avatar != null) {
            AvatarView.AvatarParamsBuilder avatarParamsBuilder = new AvatarView.AvatarParamsBuilder();
            avatarParamsBuilder.setResource(R.drawable.zm_ic_meeting2chat, null);
            avatar.show(avatarParamsBuilder);
            String sender = getContext().getString(R.string.zm_mm_msg_my_notes_65147,messageItem.fromContact.getScreenName());
            // Status 1 shows only the message time. Other statuses show the time combined with the
            // sender line in a "posted in" string.
            if (messageItem.getMeeting2ChatStatus() == 1) {
                timeView.setText(ZmTimeUtils.formatStyleV2(getContext(), messageItem.messageTime));
            } else {
                timeView.setText(getContext().getString(R.string.zm_mm_starred_message_post_in_220002,ZmTimeUtils.formatStyleV2(getContext(), messageItem.messageTime),sender));
            }
        }
        txtTitle.setText(meetingString);
        if (msgItem.isStarred) {
            imgStar.setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
            imgStar.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
        } else {
            imgStar.setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
            imgStar.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
        }
        // The click flips the icon from the item's current isStarred before notifying the star
        // listener. This handler does not change isStarred itself.
        imgStar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageItem.isStarred) {
                    ((ImageButton)view).setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
                    view.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
                } else {
                    ((ImageButton)view).setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
                    view.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
                }
                StarClickListener starClickListener = getOnClickStarListener();
                if (starClickListener != null) {
                    starClickListener.onClickStar(messageItem);
                }
            }
        });

        headerLayout.findViewById(R.id.btnMoreOpts).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreOptionsListener listener = getOnClickMoreOptionsListener();
                if (listener != null) {
                    listener.onClickMoreOptions();
                }
            }
        });
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.zm_message_meet2chat_mynotes_item, this);
    }

    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        // Delegates with hideScreenName false. The two-argument version never reads that flag.
        setMessageItem(messageItem, false);
    }

    @Override
    public final void setMessageItem(MMMessageItem messageItem, boolean hideScreenName) {
        this.messageItem = messageItem;
        // Nothing is updated when the item or its meeting card summary is null, so the row keeps
        // what an earlier bind showed.
        MMMessageItem.MeetingCardSummary summary = this.messageItem != null ? this.messageItem.getMeetingCardSummary() : null;
        if (this.messageItem != null && summary != null) {
            if (getResources() == null) {
                return;
            }

            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();

            if (zoomMessenger == null) {
                return;
            }
            ZoomChatSession session = zoomMessenger.getSessionById(messageItem.sessionId);
            boolean isMessageMarkedUnread = false;
            if (session != null) {
                isMessageMarkedUnread = session.isMessageMarkUnread(messageItem.messageId);
            }

            // The small star is hidden in the starred
            // list, which has its own header star, and when the message is not starred.
            if (messageItem.isInStarredList || !messageItem.isStarred) {
                setImgStarred(GONE);
            } else {
                setImgStarred(VISIBLE);
            }

            if (isMessageMarkedUnread) {
                setNewMessage(VISIBLE);
            } else {
                setNewMessage(GONE);
            }

            // Status 2 is the posted state. Status 1 and 3 show the post button, and 3 disables
            // it.
            int status = messageItem.getMeeting2ChatStatus();

            if (this.meetingCardInfoView != null) {
                this.meetingCardInfoView.setMmMessageItem(messageItem);
                this.meetingCardInfoView.setSummaryInfo(summary, status);
            }

            MMMessageItem.MeetingChannelInfo channelInfo = messageItem.getMeetingChannelInfo();

            boolean isChannel = false;

            // The target session id is taken from the first non-empty source among channel info,
            // summary sessionId and summary fallbackSessionId. Example: with no channel info and
            // an empty summary id, the fallback id is used.
            String sessionId = null;
            if (channelInfo != null) {
                sessionId = channelInfo.sessionId;
            }

            if (ZmStringUtils.isEmptyOrNull(sessionId)) {
                sessionId = messageItem.getMeetingCardSummary().sessionId;
            }

            if (ZmStringUtils.isEmptyOrNull(sessionId)) {
                sessionId = messageItem.getMeetingCardSummary().fallbackSessionId;
            }

            // Group type 2 is an initial guess at a channel. A group found by id replaces it with
            // isRoom, and a buddy found by id sets it to false.
            if (messageItem.getGroupType() == 2) {
                isChannel = true;
            } else {
                isChannel = false;
            }

            // Stays true when there is no session id, so the view button is not disabled for lack
            // of an id.
            boolean isSessionExisted = true;

            String sessionName = "";
            boolean isEmptySessionId = ZmStringUtils.isEmptyOrNull(sessionId);
            if (!isEmptySessionId) {
                isSessionExisted = zoomMessenger.findSessionById(sessionId) != null;

                ZoomGroup group = zoomMessenger.getGroupById(sessionId);
                if (group != null) {
                    sessionName = group.getGroupDisplayName(getContext());
                    isChannel = group.isRoom();
                } else {
                    ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
                    if (buddy != null) {
                        sessionName = BuddyNameUtil.getBuddyDisplayName(buddy, null);
                        // When the buddy's display name equals its JID, the second summary
                        // member's name is used if there is more than one member. Example: members
                        // [self, other] gives other's name.
                        if (ZmStringUtils.isSameStringForNotAllowNull(sessionName, sessionId)) {
                            if (summary != null && summary.members != null && summary.members.size() > 1) {
                                sessionName = summary.members.get(1).name;
                            }
                        }
                        isChannel = false;
                    }
                }
            }

            // The summary's own session name is used when neither the group nor the buddy lookup
            // produced a name.
            if (ZmStringUtils.isEmptyOrNull(sessionName)) {
                if (summary != null) {
                    sessionName = summary.sessionName;
                }
            }

            // The four strings differ by posted versus not posted and channel versus group chat.
            // They go through Html.fromHtml, so markup in the resources is rendered as styling.
            if (actionDesView != null) {
                if (status == 2) {
                    //already posted
                    if (isChannel) {
                        actionDesView.setText(Html.fromHtml(getResources().getString(R.string.zm_lbl_meeting2chat_channel_posted_281721, sessionName)));
                    } else {
                        actionDesView.setText(Html.fromHtml(getResources().getString(R.string.zm_lbl_meeting2chat_posted_281721, sessionName)));
                    }

                } else {
                    if (isChannel) {
                        actionDesView.setText(Html.fromHtml(getResources().getString(R.string.zm_lbl_meeting2chat_confirm_post_channel_281721, sessionName)));
                    } else {
                        actionDesView.setText(Html.fromHtml(getResources().getString(R.string.zm_lbl_meeting2chat_confirm_post_muc_281721, sessionName)));
                    }
                }
            }

            int viewId = 0;
            int postId = 0;
            if (isChannel) {
                viewId = R.string.zm_lbl_meeting2chat_view_chat_from_chat_218634;
                postId = R.string.zm_lbl_meeting2chat_post_chat_from_chat_218634;
            } else {
                viewId = R.string.zm_lbl_meeting2chat_view_chat_from_muc_218634;
                postId = R.string.zm_lbl_meeting2chat_post_chat_from_muc_218634;
            }
            if (viewButton != null) {
                viewButton.setText(viewId);
                // The view button appears only once posted, and it is greyed out if the messenger
                // no longer finds the target session.
                if (status == 2) {
                    viewButton.setVisibility(View.VISIBLE);
                    viewButton.setEnabled(isSessionExisted);
                } else {
                    viewButton.setVisibility(View.GONE);
                }
            }
            
            if (postButton != null) {
                // Example: status 1 gives a visible, enabled post button, 3 a visible but disabled
                // one, and 2 hides it.
                postButton.setVisibility((status == 1
                        || status == 3) ? View.VISIBLE : View.GONE);
                postButton.setText(postId);
                postButton.setEnabled(status != 3);
            }
            // Runs after the card fields are set, so the header reflects this item's list flags
            // and star state.
            setStarredMessage(messageItem);
            // The copy text is the action description, then a newline and the card's own copy text
            // when the card view exists.
            messageItem.setCopyString(actionDesView.getText().toString() + (meetingCardInfoView != null
                    ? "\n" + meetingCardInfoView.getCopyString() : ""));
        }
    }

    public void setImgStarred(int visibility) {
        if (this.starredView != null) {
            this.starredView.setVisibility(visibility);
        }
    }

    public void setNewMessage(int visibility) {
        if (this.newMessageView != null) {
            this.newMessageView.setVisibility(visibility);
        }
    }


    @Override
    public MMMessageItem getMessageItem() {
        return messageItem;
    }

    @Override
    public Rect getMessageLocationOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);

        int paddingLeft = 0;
        int paddingTop = 0;

        // The rectangle spans the whole row: its top-left corner on screen plus the view's width
        // and height.
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight() - paddingTop - paddingLeft);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id. Each branch does nothing when no item is bound.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnPost) {
            if (messageItem != null ) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null) {
                    // Posting is requested from the messenger by the message GUID. Button states
                    // change only on the next setMessageItem call.
                    zoomMessenger.meetingCardPostChannel(messageItem.messageGuid);
                }
            }
        } else if (id == R.id.btnView) {
            if (messageItem != null) {
                Context context = getContext();
                if (context instanceof ZMActivity) {
                    MMMessageItem.MeetingChannelInfo channelInfo = messageItem.getMeetingChannelInfo();
                    // Opening the chat needs channel info with both a session id and a message
                    // GUID, and an activity context for ChatLauncher. The channel time is used as
                    // both send and server time of the anchor.
                    if (channelInfo != null && !ZmStringUtils.isEmptyOrNull(channelInfo.sessionId) && !ZmStringUtils.isEmptyOrNull(channelInfo.msgGuid)) {
                        MMContentMessageItem.MMContentMessageAnchorInfo anchorInfo = new MMContentMessageItem.MMContentMessageAnchorInfo();
                        anchorInfo.setSendTime(channelInfo.time);
                        anchorInfo.setServerTime(channelInfo.time);
                        anchorInfo.setmType(1);
                        anchorInfo.setSessionId(channelInfo.sessionId);
                        anchorInfo.setMsgGuid(channelInfo.msgGuid);
                        ChatLauncher.launch((ZMActivity) context, anchorInfo);
                    }
                }
            }
        } else if (id == R.id.btnClose) {
            if (messageItem != null) {
                // Dismissal is published as a MessageHolder event on the default EventBus, and
                // subscribers to that event decide what happens.
                EventBus.getDefault().post(new MessageHolder(messageItem));
            }
        }
    }

    /**
     * Publishes the same MessageHolder event as the close button.
     */
    private void postMessageEvent() {
        if (messageItem == null) {
            return;
        }
        EventBus.getDefault().post(new MessageHolder(messageItem));
    }

    /**
     * Requests posting the card by GUID, as the post button does.
     */
    private void postMeetingChannel() {
        if (messageItem == null) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        zoomMessenger.meetingCardPostChannel(messageItem.messageGuid);
    }

    /**
     * Builds the same anchored launch as the view button, returning early when there is no item,
     * no activity context or incomplete channel info.
     */
    private void viewChatSession() {
        if (messageItem == null) {
            return;
        }
        Context context = getContext();
        if (!(context instanceof ZMActivity)) {
            return;
        }
        MMMessageItem.MeetingChannelInfo channelInfo = messageItem.getMeetingChannelInfo();
        if (channelInfo != null && !ZmStringUtils.isEmptyOrNull(channelInfo.sessionId) && !ZmStringUtils.isEmptyOrNull(channelInfo.msgGuid)) {
            MMContentMessageItem.MMContentMessageAnchorInfo anchorInfo = new MMContentMessageItem.MMContentMessageAnchorInfo();
            anchorInfo.setSendTime(channelInfo.time);
            anchorInfo.setServerTime(channelInfo.time);
            anchorInfo.setmType(1);
            anchorInfo.setSessionId(channelInfo.sessionId);
            anchorInfo.setMsgGuid(channelInfo.msgGuid);
            ChatLauncher.launch((ZMActivity) context, anchorInfo);
        }
    }
}
