/*
 * Binds one chat-session row of a RecyclerView list from an IMessageItem, using the ZoomMessenger
 * singleton for the contact-requests session id, buddy lookups and blocked state. The constructor
 * looks up the child views once. bind then fills the avatar, title, last message, unread dot,
 * unread count, time, and the bell, E2E and notification-off icons in that order. The
 * contact-requests session is recognised by comparing its id with the item's session id, and it
 * changes the avatar, the title's accessibility text, the dot and the count. bind can return
 * early, and then the later views keep whatever an earlier bind of this reused holder set.
 */
package com.belrozo.videobox.view.mm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.MessageUtil;
import com.belrozo.videobox.util.SessionUtil;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;
import com.belrozo.videobox.view.mm.IMessageItem;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.widget.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

public final class SessionItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Supplied by the creator and used for string resources, plurals and time formatting.
     */
    private Context context;
    private AvatarView avatarView;
    private ZMEllipsisTextView titleView;
    private TextView messageView;
    private TextView timeView;
    private TextView noteBubbleView;
    private PresenceStateView presenceView;
    private ImageView e2eFlagView;
    private ImageView bellView;
    private View unreadBubbleView;
    private TextView externalUserView;

    /**
     * findViewById yields null for an id the inflated layout lacks, which is why bind null-checks
     * many of these views before touching them.
     */
    public SessionItemViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatarView = itemView.findViewById(R.id.avatarView);
        titleView = itemView.findViewById(R.id.txtTitle);
        messageView = itemView.findViewById(R.id.txtMessage);
        timeView = itemView.findViewById(R.id.txtTime);
        noteBubbleView = itemView.findViewById(R.id.txtNoteBubble);
        presenceView = itemView.findViewById(R.id.imgPresence);
        e2eFlagView = itemView.findViewById(R.id.imgE2EFlag);
        bellView = itemView.findViewById(R.id.imgBell);
        unreadBubbleView = itemView.findViewById(R.id.unreadBubble);
        externalUserView = itemView.findViewById(R.id.txtExternalUser);
    }

    /**
     * Without a messenger nothing is written, so a recycled row keeps the content of the session
     * it showed before.
     */
    public final void bind(@NonNull IMessageItem item) {
        boolean isMyNotes = MessageUtil.isMyNotes(item.getSessionId());
        ZoomMessenger zm = PTApp.getInstance().getZoomMessenger();
        if (zm == null) {
            return;
        }

        String contactRequestsSessionId = zm.getContactRequestsSessionID();
        if (avatarView != null) {
            AvatarView.AvatarParamsBuilder viewparam = null;
            // The contact-requests session, matched by its id, gets a fixed icon ahead of the group
            // and one-to-one checks. A one-to-one item without an address book item leaves
            // viewparam null, and that null is passed to show().
            if (ZmStringUtils.isSameString(contactRequestsSessionId, item.getSessionId())) {
                viewparam =  new AvatarView.AvatarParamsBuilder().setResource(R.drawable.zm_im_contact_request, null);
            } else if (!item.isGroup() && item.getAddrBookItem() != null) {
                viewparam = item.getAddrBookItem().getAvatarParamsBuilder();
            } else if (item.isGroup()){
                viewparam = new AvatarView.AvatarParamsBuilder().setResource(
                        R.drawable.zm_ic_avatar_group, null);
            }
            avatarView.show(viewparam);
        }
        // A My Notes title is wrapped in a format string and ellipsized in the middle. Every other
        // title is shown as is, and only its accessibility text is built differently.
        if (titleView != null && item.getTitle() != null) {
            if (isMyNotes) {
                titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                titleView.setText(context.getString(R.string.zm_mm_msg_my_notes_65147,item.getTitle()));
            } else{
                String des;
                if (!item.isGroup()) {
                    IMAddrBookItem addrBookItem = item.getAddrBookItem();
                    if (addrBookItem != null) {
                        // Status 1 and 2 are checked before the external flag, so a deleted
                        // external account shows only the deleted label. With no address book
                        // item, the label's text and visibility are left as they were.
                        if (addrBookItem.getAccountStatus() == 1) {
                            externalUserView.setText(R.string.zm_lbl_icon_deactivated_147326);
                            externalUserView.setContentDescription(context.getResources().getString(R.string.zm_lbl_deactivated_acc_147326));
                            externalUserView.setVisibility(View.VISIBLE);
                        } else if (addrBookItem.getAccountStatus() == 2) {
                            externalUserView.setText(R.string.zm_lbl_icon_deleted_147326);
                            externalUserView.setContentDescription(context.getResources().getString(R.string.zm_lbl_deleted_acc_147326));
                            externalUserView.setVisibility(View.VISIBLE);
                        } else if (addrBookItem.isExternalUser()) {
                            externalUserView.setText(R.string.zm_lbl_external_128508);
                            externalUserView.setContentDescription(context.getResources().getString(R.string.zm_lbl_external_acc_128508));
                            externalUserView.setVisibility(View.VISIBLE);
                        } else {
                            externalUserView.setVisibility(View.GONE);
                        }
                    }
                    des = item.getTitle();
                } else {
                    // Group titles get the accessibility group prefix, except the contact-requests
                    // session, which is read as its plain title.
                    if (TextUtils.equals(contactRequestsSessionId,item.getSessionId()))
                        des = item.getTitle();
                    else
                        des = context.getResources().getString(R.string.zm_accessibility_group_pre_77383, item.getTitle());
                }
                titleView.setEllipsisText(item.getTitle(), 0);
                titleView.setContentDescription(des);
            }
        }
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            if (item.hasAltMessage()) {
                messageView.setText(item.getAltMessage());
            } else {
                messageView.setText(item.getMessage() != null ? item.getMessage() : "");
            }
        }
        if (unreadBubbleView != null) {
            // The dot appears only for a group other than contact requests that has unread
            // messages but no notify or extra unread counts. Example: unread 4, notify 0, extra 0
            // gives a dot, while the numeric bubble below computes 0 and hides.
            if (item.getNotifyUnreadCount() == 0 && item.getUnreadCount() > 0 && item.getExtraUnreadCount() <= 0
                    && (item.isGroup() && !TextUtils.equals(contactRequestsSessionId,item.getSessionId()))) {
                unreadBubbleView.setContentDescription(context.getResources().getString(R.string.zm_mm_lbl_new_message_14491));
                unreadBubbleView.setVisibility(View.VISIBLE);
            } else {
                unreadBubbleView.setVisibility(View.GONE);
            }
        }
        if (noteBubbleView != null) {
            // Groups count notify-unread and one-to-one chats count plain unread, and both add the
            // extra count. Example: a group with notify 3 and extra 2 shows 5. The
            // contact-requests session replaces this with its unread count alone.
            int num = item.isGroup() ? item.getNotifyUnreadCount() : item.getUnreadCount();
            num = item.getExtraUnreadCount() + num;
            if (TextUtils.equals(contactRequestsSessionId,item.getSessionId())) {
                num = item.getUnreadCount();
            }
            if (num == 0) {
                noteBubbleView.setVisibility(View.GONE);
            } else {
                // Counts above 99 are capped in the text. Example: 150 shows "99+", but the plural
                // accessibility text still receives 150.
                if (num > 99) {
                    noteBubbleView.setText("99+");
                } else {
                    noteBubbleView.setText(String.valueOf(num));
                }
                noteBubbleView.setVisibility(View.VISIBLE);
                String des = context.getResources().getQuantityString(
                        R.plurals.zm_msg_notification_unread_num_8295, num, "", num);
                noteBubbleView.setContentDescription(des);
            }
        }
        // isInEditMode skips this in a layout preview. 86400000 ms is one day, so the second check
        // matches any timestamp on the calendar day before now.
        if (timeView != null && !timeView.isInEditMode()) {
            if (item.getTimeStamp() > 0) {
                // today shows the time, yesterday a label, anything older the date
                long timeStamp = item.getTimeStamp();
                long now = System.currentTimeMillis();
                if (ZmTimeUtils.isSameDate(timeStamp, now)) {
                    timeView.setText(ZmTimeUtils.formatTime(context, timeStamp));
                } else if (ZmTimeUtils.isSameDate(timeStamp, now - 86400000L)) {
                    timeView.setText(context.getString(R.string.zm_lbl_yesterday));
                } else {
                    timeView.setText(ZmTimeUtils.formatDate(context, timeStamp));
                }
            } else {
                // Items with no positive timestamp clear the text, so a reused row does not show
                // another session's time.
                timeView.setText("");
            }
        }

        // A one-to-one item with no address book item, or whose JID has no buddy, returns here.
        // Its bell, E2E flag and notification-off icon then stay as set by an earlier bind.
        if (!item.isGroup()) {
            IMAddrBookItem addrBookItem = item.getAddrBookItem();
            if (addrBookItem == null) {
                return;
            }

            ZoomBuddy buddy = zm.getBuddyWithJID(addrBookItem.getJid());
            if (buddy == null) {
                return;
            }
            IMAddrBookItem.fromZoomBuddy(buddy);
            e2eFlagView.setVisibility(View.GONE);

            SessionUtil.getInstance();
            boolean isBlockedBuddy = SessionUtil.isBlockedBuddy(addrBookItem.getJid());

            // The bell shows only when the buddy is blocked and the item's bell is not hidden.
            // Example: blocked with isBellHidden false gives VISIBLE, and any other pair gives
            // GONE.
            bellView.setVisibility(!(isBlockedBuddy & !item.isBellHidden()) ? View.GONE : View.VISIBLE);
        } else {
            bellView.setVisibility(View.GONE);
            // In group rows the bell is always hidden and the E2E flag follows the item.
            e2eFlagView.setVisibility(item.isE2E() ? View.VISIBLE : View.GONE);
        }
        // A resource id of 0 removes the end drawable, so turning notifications back on clears the
        // icon from a reused row.
        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    item.isNotificationOff() ? R.drawable.zm_notifications_off: 0, 0);
        }
    }
}
