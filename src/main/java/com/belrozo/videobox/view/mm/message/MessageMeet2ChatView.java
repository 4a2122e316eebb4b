/*
 * Renders a chat-list row for a message that carries a meeting-card summary. setMessageItem fills
 * the screen-name label, the star and unread markers, the meeting card, the reaction labels, the
 * pin text and the avatar, then finishes with setStarredMessage. In starred or collection lists,
 * setOtherInfo replaces the normal title and avatar with a header. That header is inflated once
 * from a ViewStub and kept in messageHeaderView for later binds. The card and avatar listeners are
 * attached once at construction and read the messageItem field when an event fires.
 * getMessageLocationOnScreen reports the row's bounds without the reaction strip.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.ReactionLabelsView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMMeetingCardInfoView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.androidlib.widget.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

public class MessageMeet2ChatView extends AbsMessageView {

    public static String TAG = "MessageMeet2ChatView";

    @Nullable
    protected AvatarView avatarView;

    @Nullable
    protected TextView screenNameView;

    @Nullable
    protected TextView newMessageView;

    @Nullable
    protected ImageView starredImageView;

    @Nullable
    protected MMMeetingCardInfoView meetingCardInfoView;

    @Nullable
    protected ReactionLabelsView reactionLabelsView;

    @Nullable
    protected TextView pinDescView;

    @Nullable
    protected View extInfoPanel;

    /**
     * The item bound by the last setMessageItem call, or null before the first bind. The card and
     * avatar listeners read this field when the event fires, not when they are attached.
     */
    @Nullable
    protected MMMessageItem messageItem;

    /**
     * Stays null until setOtherInfo first inflates the ViewStub. After that the same header is
     * reused, and later binds only switch its visibility between VISIBLE and GONE.
     */
    @Nullable
    private LinearLayout messageHeaderView;
    @Nullable
    private ViewGroup titleLinearLayout;

    @Nullable
    private ViewGroup avatarPanel;

    @Nullable
    private TextView starDescView;

    public MessageMeet2ChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public MessageMeet2ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageMeet2ChatView(Context context) {
        super(context);
        initViews();
    }


    /**
     * Must run after inflateLayout, because each findViewById searches the children just inflated.
     * Any of these views can come back null if the layout lacks it, which is why every later use
     * checks for null.
     */
    private void initViews() {
        inflateLayout();
        avatarView = findViewById(R.id.avatarView);
        screenNameView = findViewById(R.id.txtScreenName);
        newMessageView = findViewById(R.id.newMessage);
        starredImageView = findViewById(R.id.zm_mm_starred);
        meetingCardInfoView = findViewById(R.id.panelMeetingInfo);
        reactionLabelsView = findViewById(R.id.reaction_labels_view);
        pinDescView = findViewById(R.id.txtPinDes);
        extInfoPanel = findViewById(R.id.extInfoPanel);
        avatarPanel = findViewById(R.id.panelAvatar);
        starDescView = findViewById(R.id.txtStarDes);
        if (meetingCardInfoView != null) {
            meetingCardInfoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns the listener's result, or false when none is set, so the long-press
                    // is not consumed.
                    ContextMenuListener contextMenuListener = getOnShowContextMenuListener();
                    if (contextMenuListener != null) {
                        return contextMenuListener.onShowContextMenu(view, messageItem);
                    }
                    return false;
                }
            });
            meetingCardInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageClickListener clickMessageListener = getOnClickMessageListener();
                    if (clickMessageListener != null) {
                        clickMessageListener.onClickMeetingCard(messageItem);
                    }
                }
            });
        }

        if (avatarView != null) {
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AvatarClickListener avatarClickListener = getOnClickAvatarListener();
                    if (avatarClickListener != null) {
                        avatarClickListener.onClickAvatar(messageItem);
                    }
                }
            });
            avatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AvatarLongClickListener avatarLongClickListener = getOnLongClickAvatarListener();
                    if (avatarLongClickListener != null) {
                        return avatarLongClickListener.onLongClickAvatar(messageItem);
                    }
                    return false;
                }
            });
        }
        titleLinearLayout = findViewById(R.id.zm_message_list_item_title_linear);
    }

    /**
     * Picks one of two header modes. Starred and collection lists hide the normal title and hand
     * off to setOtherInfo. Every other list restores the title and avatar panel and hides the star
     * description.
     */
    public void setStarredMessage(@NonNull MMMessageItem mmMessageItem) {
        if (mmMessageItem.isInStarredList || mmMessageItem.isInCollectionList) {
            if (titleLinearLayout != null) {
                titleLinearLayout.setVisibility(GONE);
            }
            setOtherInfo(mmMessageItem);
        } else {
            if (titleLinearLayout != null) {
                titleLinearLayout.setVisibility(VISIBLE);
            }
            if (starDescView != null) {
                starDescView.setVisibility(GONE);
            }
            // A reused row that showed the stub header shows its own avatar again.
            if (messageHeaderView != null) {
                messageHeaderView.setVisibility(GONE);
            }
            if (avatarPanel != null) {
                avatarPanel.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Builds the starred/collection header. It stops early, before touching the header, when the
     * messenger or the current user is unavailable.
     */
    private void setOtherInfo(final MMMessageItem mmMessageItem) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return;
        }
        String screenName = mmMessageItem.screenName;
        // The sender's name is replaced by the localized "you" label when the sender's JID matches
        // the current user.
        if (ZmStringUtils.isSameString(myself.getJid(), mmMessageItem.fromJid)) {
            screenName = getContext().getString(R.string.zm_lbl_content_you);
        }

        // The thread flag takes priority over replies. For example, with isFromThread false and
        // replyCount 3, the plural string is chosen with quantity 3 and shows 3. With no thread
        // and zero replies, the label is hidden.
        if (starDescView != null) {
            if (mmMessageItem.isFromThread) {
                starDescView.setText(R.string.zm_lbl_from_thread_88133);
                starDescView.setVisibility(VISIBLE);
            } else if (mmMessageItem.replyCount > 0) {
                starDescView.setText(getResources().getQuantityString(R.plurals.zm_lbl_comment_reply_title_88133, (int) mmMessageItem.replyCount, (int) mmMessageItem.replyCount));
                starDescView.setVisibility(VISIBLE);
            } else {
                starDescView.setVisibility(GONE);
            }
        }


        // ViewStub.inflate replaces the stub in the hierarchy, so the stub can only be inflated
        // once. The inflated header is therefore kept in the field, and later binds just make it
        // visible again.
        if (messageHeaderView == null) {
            ViewStub messageHeaderStub = findViewById(R.id.messageHeader);
            if (messageHeaderStub != null) {
                messageHeaderView = (LinearLayout) messageHeaderStub.inflate();
            }
        } else {
            messageHeaderView.setVisibility(VISIBLE);
        }

        // The normal avatar panel is hidden because the header carries its own avatar.
        if (avatarPanel != null) {
            avatarPanel.setVisibility(GONE);
        }
        if (messageHeaderView == null) {
            return;
        }
        // The header layout must provide txtTitle, txtTime, btnStarred and btnMoreOpts, because
        // these are dereferenced below without null checks.
        AvatarView avatarView = messageHeaderView.findViewById(R.id.avatarView);
        ZMEllipsisTextView txtTitle = messageHeaderView.findViewById(R.id.txtTitle);
        TextView txtTime = messageHeaderView.findViewById(R.id.txtTime);
        ImageButton btnStarred = messageHeaderView.findViewById(R.id.btnStarred);
        TextView txtPrefixPostedBy = messageHeaderView.findViewById(R.id.prefix_posted_by);
        View imgMeeting = messageHeaderView.findViewById(R.id.imgMeeting);

        // The group flag and group name both come from the session, so nothing further is filled
        // in when the session cannot be found.
        ZoomChatSession sessionById = zoomMessenger.getSessionById(mmMessageItem.sessionId);
        if (sessionById == null) {
            return;
        }

        boolean isGroup = sessionById.isGroup();
        String userJid = mmMessageItem.fromJid;
        // The myself variable is reused here. When the sender is someone else, or the sender JID
        // is null, it becomes the buddy looked up by the sender's JID. The result is cached in
        // fromContact only if that field is still empty.
        if (userJid == null || !userJid.equals(myself.getJid())) {
            myself = zoomMessenger.getBuddyWithJID(userJid);
        }
        if (mmMessageItem.fromContact == null && myself != null) {
            mmMessageItem.fromContact = IMAddrBookItem.fromZoomBuddy(myself);
        }

        if (mmMessageItem.fromContact != null && avatarView != null) {
            avatarView.setAvatar(mmMessageItem.fromContact.getAvatarParamsBuilder());
        }

        // Outgoing messages also get the "you" label, even when the JID check above did not match.
        if (mmMessageItem.isOutgoing()) {
            screenName = getContext().getString(R.string.zm_lbl_content_you);
        }
        // A one-to-one meeting chat shows the bare name. Every other case wraps the name in the
        // "posted meeting" format string, for example a group message from a buddy named Ann.
        txtTitle.setText(!isGroup && mmMessageItem.isMeetingChat ? screenName
                : getContext().getString(R.string.zm_lbl_meeting2chat_post_meeting_218634, screenName));
        txtTime.setText(ZmTimeUtils.formatStyleV2(getContext(), mmMessageItem.messageTime));

        if (imgMeeting != null) {
            imgMeeting.setVisibility(VISIBLE);
        }
        // The icon and content description show the current star state. The click handler below
        // flips them based on isStarred as read at click time, but does not change isStarred
        // itself, and only then calls the star listener.
        if (mmMessageItem.isStarred) {
            btnStarred.setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
            btnStarred.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
        } else {
            btnStarred.setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
            btnStarred.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
        }
        // A new listener replaces the previous one on each bind. It captures this call's item
        // rather than reading the field.
        btnStarred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mmMessageItem.isStarred) {
                    ((ImageButton) view).setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
                    view.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
                } else {
                    ((ImageButton) view).setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
                    view.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
                }
                StarClickListener starClickListener = getOnClickStarListener();
                if (starClickListener != null) {
                    starClickListener.onClickStar(mmMessageItem);
                }
            }
        });

        // For a meeting chat, a one-to-one message shows the "posted by" prefix. A group message
        // hides it and, when the group is known, replaces the time text with the time plus the
        // group name.
        if (mmMessageItem.isMeetingChat) {
            if (!mmMessageItem.isGroupMessage) {
                if (txtPrefixPostedBy != null) {
                    txtPrefixPostedBy.setVisibility(VISIBLE);
                }
            } else {
                if (txtPrefixPostedBy != null) {
                    txtPrefixPostedBy.setVisibility(GONE);
                }
                ZoomGroup sessionGroup = sessionById.getSessionGroup();
                if (sessionGroup != null) {
                    txtTime.setText(getContext().getString(R.string.zm_mm_starred_message_post_in_220002, ZmTimeUtils.formatStyleV2(getContext(), mmMessageItem.messageTime), sessionGroup.getGroupName()));
                }
            }
        }
        View btnMoreOptions = messageHeaderView.findViewById(R.id.btnMoreOpts);
        btnMoreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreOptionsListener moreOptionsListener = getOnClickMoreOptionsListener();
                if (moreOptionsListener != null) {
                    moreOptionsListener.onClickMoreOptions();
                }
            }
        });

    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated layout as children of this view.
        View.inflate(getContext(), R.layout.zm_message_meet2chat_item, this);
    }


    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        // Delegates with hideScreenName false, so the screen name stays visible.
        this.setMessageItem(messageItem, false);
    }

    @Override
    public final void setMessageItem(MMMessageItem messageItem, boolean hideScreenName) {
        // The field is set before the early return. So when the item is null or has no
        // meeting-card summary, the listeners still see the new item even though nothing is
        // rebound.
        this.messageItem = messageItem;
        if (this.messageItem == null || this.messageItem.getMeetingCardSummary() == null)
            return;
        Resources res = this.getResources();
        if (res == null) return;

        // Incoming messages use the sender's name, and outgoing messages use "you". Both are
        // wrapped in the same "posted meeting" format string.
        if (messageItem.isIncoming()) {
            this.setScreenName(res.getString(R.string.zm_lbl_meeting2chat_post_meeting_218634, messageItem.screenName));
        } else {
            this.setScreenName(res.getString(R.string.zm_lbl_meeting2chat_post_meeting_218634, res.getString(R.string.zm_lbl_content_you)));
        }


        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // The unread flag stays false when the messenger or the session is unavailable.
        boolean isMessageMarkUnread = false;
        if (zoomMessenger != null) {
            ZoomChatSession sessionById = zoomMessenger.getSessionById(messageItem.sessionId);
            if (sessionById != null) {
                isMessageMarkUnread = sessionById.isMessageMarkUnread(messageItem.messageId);
            }
        }

        // The small star icon is hidden in the starred list, where the header's star button shows
        // the state instead.
        if (!messageItem.isInStarredList && messageItem.isStarred) {
            this.setImgStarred(View.VISIBLE);
        } else {
            this.setImgStarred(View.GONE);
        }

        if (isMessageMarkUnread) {
            setNewMessage(VISIBLE);
        } else {
            setNewMessage(GONE);
        }

        // The card gets the item before the summary and meeting status are applied.
        if (meetingCardInfoView != null) {
            meetingCardInfoView.setMmMessageItem(this.messageItem);
            meetingCardInfoView.setSummaryInfo(this.messageItem.getMeetingCardSummary(), messageItem.getMeeting2ChatStatus());
        }

        // updatePinInfo reads the messageItem field, so it must come after the assignment at the
        // top of this method.
        setReactionLabels(messageItem);
        updatePinInfo();

        // Messenger lookups are skipped in the layout editor preview.
        if (!isInEditMode()) {
            String userJid = messageItem.fromJid;
            if (zoomMessenger != null) {
                ZoomBuddy myself = zoomMessenger.getMyself();
                // Unlike setOtherInfo, this also falls back to a JID lookup when the current user
                // is null.
                if (myself == null || userJid == null || !userJid.equals(myself.getJid())) {
                    myself = zoomMessenger.getBuddyWithJID(userJid);
                }
                if (messageItem.fromContact == null && myself != null) {
                    messageItem.fromContact = IMAddrBookItem.fromZoomBuddy(myself);
                }

                if (messageItem.fromContact != null && avatarView != null) {
                    avatarView.setAvatar(messageItem.fromContact.getAvatarParamsBuilder());
                }
            }
        }

        if (hideScreenName && screenNameView != null) {
            // INVISIBLE, rather than GONE, keeps the label's space so the row layout does not
            // shift.
            screenNameView.setVisibility(View.INVISIBLE);
        }

        // Runs after the normal fields are filled, so its header-mode switch applies to a fully
        // bound row.
        setStarredMessage(messageItem);
        if (meetingCardInfoView != null) {
            // The copy string is read after the card has received this item's summary, so it
            // matches this item.
            messageItem.setCopyString(meetingCardInfoView.getCopyString());
        }
    }

    public void setImgStarred(int visibility) {
        if (starredImageView != null) {
            starredImageView.setVisibility(visibility);
        }
    }

    public void setNewMessage(int visibility) {
        if (newMessageView != null) {
            newMessageView.setVisibility(visibility);
        }
    }

    /**
     * A null name leaves the previous text in place.
     */
    public void setScreenName(@Nullable String screenName) {
        if (screenName != null && screenNameView != null) {
            screenNameView.setText(screenName);
        }
    }


    public void setReactionLabels(MMMessageItem messageItem) {
        if (messageItem == null) {
            return;
        }
        if (reactionLabelsView != null) {
            // Reactions are hidden in starred and collection lists. Elsewhere the labels are
            // rebuilt with the current reaction-label click listener.
            if (messageItem.isInStarredList || messageItem.isInCollectionList) {
                reactionLabelsView.setVisibility(GONE);
            } else {
                reactionLabelsView.setLabels(messageItem, getOnClickReactionLabelListener());
            }
        }
    }


    /**
     * Shows "pinned by you" when the pinner is the current user and "pinned by" plus the name when
     * the pinner is a known buddy. The text is hidden when the message is unpinned, has a blank
     * pinner, or the pinner cannot be resolved.
     */
    private void updatePinInfo() {
        if (messageItem == null || pinDescView == null || extInfoPanel == null)
            return;

        if (messageItem.isPinned && !ZmStringUtils.isEmptyOrSpace(messageItem.pinnerJid)) {
            //has pinned user
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                pinDescView.setVisibility(GONE);
                return;
            }
            ZoomBuddy myself = zoomMessenger.getMyself();
            if (myself == null) {
                pinDescView.setVisibility(GONE);
                return;
            }
            if (messageItem.pinnerJid.equals(myself.getJid())) {
                pinDescView.setVisibility(VISIBLE);
                pinDescView.setText(R.string.zm_mm_pin_history_pinned_by_self_196619);
            } else {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(messageItem.pinnerJid);
                if (buddy != null) {
                    pinDescView.setVisibility(VISIBLE);
                    pinDescView.setText(getContext().getString(R.string.zm_mm_pin_history_pinned_by_196619, buddy.getScreenName()));
                } else {
                    pinDescView.setVisibility(GONE);
                }
            }
            // The cast requires extInfoPanel's parent to be a LinearLayout. The smaller left
            // margin is used in starred and collection lists, and the margin is only adjusted for
            // pinned messages.
            LinearLayout.LayoutParams extInfoPanelParams = (LinearLayout.LayoutParams) extInfoPanel.getLayoutParams();
            if (extInfoPanelParams != null) {
                extInfoPanelParams.leftMargin = (int) getResources().getDimension((messageItem.isInCollectionList || messageItem.isInStarredList) ? R.dimen.zm_margin_smaller_size : R.dimen.zm_margin_large_size);
                extInfoPanel.setLayoutParams(extInfoPanelParams);
            }
        } else {
            pinDescView.setVisibility(GONE);
        }
    }


    @Override
    public MMMessageItem getMessageItem() {
        return messageItem;
    }

    /**
     * The bottom edge is pulled up by the reaction strip plus 4dp above and below it. For example,
     * a row at (0, 500) measuring 1080×300, with 60px reactions and 4dp equal to 8px, gives
     * reactionH 76 and the rect (0, 500, 1080, 724).
     */
    @Override
    public Rect getMessageLocationOnScreen() {
        int[] locOnScreen = new int[2];
        getLocationOnScreen(locOnScreen);
        int reactionH = 0;
        if (reactionLabelsView != null && reactionLabelsView.getVisibility() != View.GONE) {
            reactionH = reactionLabelsView.getHeight() + ZmUIUtils.dip2px(getContext(), 4f) * 2;
        }
        return new Rect(
                locOnScreen[0],
                locOnScreen[1],
                locOnScreen[0] + getWidth(),
                locOnScreen[1] + getHeight() - reactionH);
    }
}
