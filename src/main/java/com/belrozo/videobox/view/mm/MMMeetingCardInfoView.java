/*
 * Renders a meeting summary card with a title, a time range, member avatars with a "+N" count, and
 * record and chat links. setSummaryInfo stores the summary and fills text and visibility through
 * updateViews. It then requests a layout pass, and onMeasure fits as many avatars as the measured
 * member panel width allows. The member panel's tag holds the summary last drawn, so later measure
 * passes can skip rebuilding the avatars. Call setMmMessageItem before setSummaryInfo, because the
 * fallback title and the chat link read the message item.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.utils.ZmTimeUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

public class MMMeetingCardInfoView extends LinearLayout implements View.OnClickListener {

  private static final String TAG = "MMMeetingCardInfoView";

  @Nullable
  private TextView titleView;

  @Nullable
  private TextView timeView;

  @Nullable
  private LinearLayout membersPanel;

  @Nullable
  private TextView moreCountView;

  @Nullable
  private TextView recordView;

  @Nullable
  private LinearLayout avatarsPanel;

  @Nullable
  private TextView chatView;

  @Nullable
  private View dividerView;

  /**
   * Supplies the message type that chooses the fallback title, and the session, message and file
   * ids for the chat link. It stays null until setMmMessageItem is called.
   */
  @Nullable
  private MMMessageItem messageItem;

  private int meeting2ChatStatus;

  /**
   * Whether the record and chat links are enabled.
   */
  private boolean linkClickable = true;
  /**
   * When false, updateViews hides the member panel, both links and the divider.
   */
  private boolean detailsVisible = true;

  @Nullable
  private MMMessageItem.MeetingCardSummary summaryInfo;

  @Nullable
  private Runnable pendingTask;

  /**
   * Each constructor inflates the card layout and wires the link clicks before any summary is set.
   */
  public MMMeetingCardInfoView(Context context) {
    super(context);
    initViews();
  }

  public MMMeetingCardInfoView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public MMMeetingCardInfoView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public MMMeetingCardInfoView(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**
   * Nothing is redrawn here. The item is read on the next updateViews and on link clicks.
   */
  public void setMmMessageItem(@NonNull MMMessageItem messageItem) {
    this.messageItem = messageItem;
  }

  /**
   * Replaces the summary and redraws at once. A null summary leaves the current views unchanged.
   * The avatars are fitted in onMeasure, so a new summary asks for a layout pass.
   */
  public final void setSummaryInfo(@Nullable MMMessageItem.MeetingCardSummary cardSummaryInfo, int status) {
    summaryInfo = cardSummaryInfo;
    meeting2ChatStatus = status;
    updateViews();
    requestLayout();
  }

  /**
   * Joins the title and time, then the record and chat labels only while they are visible,
   * separated by newlines, for example "Title\nTime\nRecord". Returns "" when the title or time
   * view is missing.
   */
  public String getCopyString() {
    if (titleView == null || timeView == null) {
      return "";
    }
    StringBuilder tmpString = new StringBuilder();
    tmpString.append(titleView.getText().toString());
    tmpString.append("\n");
    tmpString.append(timeView.getText().toString());
    if (recordView != null && recordView.getVisibility() == View.VISIBLE) {
      tmpString.append("\n");
      tmpString.append(recordView.getText().toString());
    }
    if (chatView != null && chatView.getVisibility() == View.VISIBLE) {
      tmpString.append("\n");
      tmpString.append(chatView.getText().toString());
    }
    return tmpString.toString();
  }

  private void updateViews() {
    // Without a summary, the views keep whatever they showed before.
    if (summaryInfo == null) {
      ZMLog.w(TAG, "setMeetCardSummaryInfo MeetCardSummaryInfo empty");
      return;
    }
    if (titleView != null) {
      String meetingTitle = summaryInfo.title;
      // An empty summary title falls back to a name taken from the messenger, and only when a
      // message item is set.
      if (ZmStringUtils.isEmptyOrNull(meetingTitle) && messageItem != null) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
          // Type 5 builds the title from a buddy: the contact's screen name when the messenger
          // knows the jid, otherwise the summary's display name. Type 4 does the same with the
          // group's display name. Any other type keeps the empty title.
          if (messageItem.getMessageType() == 5) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(summaryInfo.buddyJid);
            String userName = buddy == null ? summaryInfo.displayName : buddy.getScreenName();

                meetingTitle = getResources().getString(R.string.zm_lbl_meeting2chat_title_11_218634, userName);
          } else if (messageItem.getMessageType() == 4) {
            ZoomGroup group = zoomMessenger.getGroupById(summaryInfo.groupId);
            String groupName = group == null ? summaryInfo.displayName : group.getGroupDisplayName(getContext());

            meetingTitle = getResources().getString(R.string.zm_lbl_meeting2chat_title_group_218634, groupName);
          }
        }
      }
      titleView.setText(meetingTitle);
    }

    if (timeView != null) {
      // The start uses the date-and-time style and the end only the time, joined as "start - end".
      String date = ZmTimeUtils.formatStyleV2(getContext(), summaryInfo.startTime);
      String endTime = ZmTimeUtils.formatTime(getContext(), summaryInfo.endTime);
      timeView.setText(date + " - " + endTime);
    }

    if (membersPanel != null) {
      // The panel is shown only when details are on and there is at least one member. While it is
      // hidden, onMeasure skips avatar fitting.
      membersPanel.setVisibility(detailsVisible && !ZmCollectionsUtils.isCollectionEmpty(summaryInfo.members) ? View.VISIBLE : View.GONE);
    }
    if (recordView != null) {
      // The enabled state follows linkClickable only while the link is shown. A hidden link keeps
      // its earlier enabled state.
      if (detailsVisible && summaryInfo.hasRecord) {
        recordView.setVisibility(View.VISIBLE);
        recordView.setEnabled(linkClickable);
      } else {
        recordView.setVisibility(View.GONE);
      }
    }
    if (chatView != null) {
      if (detailsVisible && summaryInfo.hasChat) {
        chatView.setVisibility(View.VISIBLE);
        chatView.setEnabled(linkClickable);
      } else {
        chatView.setVisibility(View.GONE);
      }
    }
    if (dividerView != null) {
      if (detailsVisible) {
        dividerView.setVisibility(View.VISIBLE);
      } else {
        dividerView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Runs after the parent's measure so that the member panel's measured width is available.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (avatarsPanel == null || membersPanel == null || !membersPanel.isShown()
        || summaryInfo == null || ZmCollectionsUtils.isCollectionEmpty(summaryInfo.members)
    ) {
      return;
    }

    int panelWidth = membersPanel.getMeasuredWidth();
    if (panelWidth <= 0) {
      return;
    }

    // Each avatar takes 28dp. For example, at density 1 a 280px panel with 12 members and
    // memberCount 0 gives 10 slots, capped at 10, and a remainder of 2.
    int avatarSize = ZmUIUtils.dip2px(getContext(), 28);
    int cntAvatars = panelWidth / avatarSize;
    if (cntAvatars > summaryInfo.members.size()) {
      cntAvatars = cntAvatars - 1;
    }
    cntAvatars = Math.min(10, Math.min(cntAvatars, summaryInfo.members.size()));

    // A memberCount of 0 falls back to the size of the member list.
    int totalCount = summaryInfo.memberCount == 0 ? summaryInfo.members.size() : summaryInfo.memberCount;
    int remainCount = totalCount - cntAvatars;

    if (moreCountView != null && moreCountView.getPaint() != null) {
      String morecntString = "+" + remainCount;
      float textWidth = moreCountView.getPaint().measureText(morecntString) +
          ZmUIUtils.dip2px(getContext(), 16);
      // Drop avatars until the avatars and the "+N" label fit into the panel
      int cntRemoveAvatars = 0;
      while ((cntAvatars * avatarSize + textWidth - (cntRemoveAvatars * avatarSize)) > panelWidth) {
        cntRemoveAvatars++;
      }
      // With a "+2" label 30px wide, 310 > 280 and 282 > 280 remove two avatars, and 254 fits,
      // leaving 8. A label wider than the panel alone is clamped here to 0 avatars.
      cntAvatars = Math.max(0, cntAvatars - cntRemoveAvatars);
    }

    // The same summary object with the same child count means the avatars are already drawn, so
    // repeated measure passes skip the rebuild.
    if (membersPanel.getTag() == summaryInfo && avatarsPanel.getChildCount() == cntAvatars) {
      return;
    }

    // Each avatar is drawn at 24dp with a 4dp right margin, which fills the 28dp per avatar used
    // in the width budget.
    int size24 = ZmUIUtils.dip2px(getContext(), 24);
    for (int i = 0; i < cntAvatars; i++) {
      AvatarView avatarView;
      // Existing child views are rebound in place, and new views are added only past the current
      // child count.
      if (avatarsPanel.getChildCount() <= i) {
        avatarView = new AvatarView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(size24, size24);
        lp.rightMargin = ZmUIUtils.dip2px(getContext(), 4);
        avatarsPanel.addView(avatarView, lp);
      } else {
        avatarView = (AvatarView) avatarsPanel.getChildAt(i);
      }
      MMMessageItem.MeetingCardMember member = summaryInfo.members.get(i);

      AvatarView.AvatarParamsBuilder avatarParams = null;
      // A known contact's avatar settings take priority. Otherwise the member's own avatar and
      // name are used.
      if (!ZmStringUtils.isEmptyOrNull(member.jid)) {
        IMAddrBookItem buddyItem = ZMBuddySyncInstance.getInsatance().getBuddyByJid(member.jid);
        if (buddyItem != null) {
          avatarParams = buddyItem.getAvatarParamsBuilder();
        }
      }
      if (avatarParams == null) {
        avatarParams = new AvatarView.AvatarParamsBuilder();
        avatarParams.setAvatar(member.avatar);
        // With no jid, the name is drawn on the deactivated color. With a jid, the jid is passed
        // along with the name.
        if (ZmStringUtils.isEmptyOrNull(member.jid)) {
          avatarParams.setName(member.name, ContextCompat.getColor(getContext(), R.color.zm_v2_avatar_deactivated));
        } else {
          avatarParams.setName(member.name, member.jid);
        }
      }
      avatarView.show(avatarParams);
    }
    // A reused view drops the avatars of the summary it showed before.
    if (avatarsPanel.getChildCount() > cntAvatars) {
      avatarsPanel.removeViews(cntAvatars, avatarsPanel.getChildCount() - cntAvatars);
    }
    // Identity is compared, not content, so a new summary object with equal data still rebuilds
    // the avatars.
    membersPanel.setTag(summaryInfo);

    // Recomputed from the final avatar count; in the example, 12 - 8 shows "+4". A remainder of
    // zero or less hides the label.
    remainCount = totalCount - cntAvatars;
    if (moreCountView != null) {
      if (remainCount > 0) {
        String morecntString = "+" + remainCount;
        moreCountView.setText(morecntString);
        moreCountView.setVisibility(View.VISIBLE);
      } else {
        moreCountView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Applies the same avatar fitting as onMeasure, using the member panel's last measured width.
   * Unlike onMeasure, it does not remove avatar views beyond the fitted count.
   */
  private void updateAvatarStack() {

    if (avatarsPanel == null || membersPanel == null || !membersPanel.isShown()
        || summaryInfo == null || ZmCollectionsUtils.isCollectionEmpty(summaryInfo.members)
    ) {
      return;
    }

    int panelWidth = membersPanel.getMeasuredWidth();
    if (panelWidth <= 0) {
      return;
    }

    int avatarSize = ZmUIUtils.dip2px(getContext(), 28);
    int cntAvatars = panelWidth / avatarSize;
    if (cntAvatars > summaryInfo.members.size()) {
      cntAvatars = cntAvatars - 1;
    }
    cntAvatars = Math.min(10, Math.min(cntAvatars, summaryInfo.members.size()));

    int totalCount = summaryInfo.memberCount == 0 ? summaryInfo.members.size() : summaryInfo.memberCount;
    int remainCount = totalCount - cntAvatars;

    if (moreCountView != null && moreCountView.getPaint() != null) {
      String morecntString = "+" + remainCount;
      float textWidth = moreCountView.getPaint().measureText(morecntString) +
          ZmUIUtils.dip2px(getContext(), 16);
      // Drop avatars until the avatars and the "+N" label fit into the panel
      int cntRemoveAvatars = 0;
      while ((cntAvatars * avatarSize + textWidth - (cntRemoveAvatars * avatarSize)) > panelWidth) {
        cntRemoveAvatars++;
      }
      cntAvatars = cntAvatars - cntRemoveAvatars;
    }

    if (membersPanel.getTag() == summaryInfo && avatarsPanel.getChildCount() == cntAvatars) {
      return;
    }

    int size24 = ZmUIUtils.dip2px(getContext(), 24);
    for (int i = 0; i < cntAvatars; i++) {
      AvatarView avatarView;
      if (avatarsPanel.getChildCount() <= i) {
        avatarView = new AvatarView(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(size24, size24);
        lp.rightMargin = ZmUIUtils.dip2px(getContext(), 4);
        avatarsPanel.addView(avatarView, lp);
      } else {
        avatarView = (AvatarView) avatarsPanel.getChildAt(i);
      }
      MMMessageItem.MeetingCardMember member = summaryInfo.members.get(i);

      AvatarView.AvatarParamsBuilder avatarParams = null;
      if (!ZmStringUtils.isEmptyOrNull(member.jid)) {
        IMAddrBookItem buddyItem = ZMBuddySyncInstance.getInsatance().getBuddyByJid(member.jid);
        if (buddyItem != null) {
          avatarParams = buddyItem.getAvatarParamsBuilder();
        }
      }
      if (avatarParams == null) {
        avatarParams = new AvatarView.AvatarParamsBuilder();
        avatarParams.setAvatar(member.avatar);
        if (ZmStringUtils.isEmptyOrNull(member.jid)) {
          avatarParams.setName(member.name, ContextCompat.getColor(getContext(), R.color.zm_v2_avatar_deactivated));
        } else {
          avatarParams.setName(member.name, member.jid);
        }
      }
      avatarView.show(avatarParams);
    }
    membersPanel.setTag(summaryInfo);

    remainCount = totalCount - cntAvatars;
    if (moreCountView != null) {
      if (remainCount > 0) {
        String morecntString = "+" + remainCount;
        moreCountView.setText(morecntString);
        moreCountView.setVisibility(View.VISIBLE);
      } else {
        moreCountView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * disable all link clicks.
   */
  public final void disableLinkClick() {
    // Applies the new enabled state to the shown links at once through updateViews. Nothing
    // changes when no summary is set.
    linkClickable = false;
    updateViews();
  }

  public void setLinkClickable(boolean enable) {
    // Only stores the flag. It takes effect on the next updateViews, through setSummaryInfo or
    // disableLinkClick.
    linkClickable = enable;
  }

  private void initViews() {
    // Every field found below is checked for null wherever it is used, so a layout that lacks one
    // of these ids still works.
    inflate(getContext(), R.layout.zm_meeting_info_card, this);

    titleView = findViewById(R.id.txtMeetingTitle);
    timeView = findViewById(R.id.txtMeetingTime);
    membersPanel = findViewById(R.id.panelMembers);
    moreCountView = findViewById(R.id.txtMoreCount);
    recordView =  findViewById(R.id.txtMeetingRecord);
    avatarsPanel = findViewById(R.id.panelAvatars);
    chatView =  findViewById(R.id.txtMeetingChat);
    dividerView =  findViewById(R.id.dividerLine);

    if (recordView != null) {
      recordView.setOnClickListener(this);
    }
    if (chatView != null) {
      chatView.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    // The record branch returns even when there is no URL, so a record click never reaches the
    // chat branch.
    if (view == recordView) {
      if (summaryInfo != null && !ZmStringUtils.isEmptyOrNull(summaryInfo.recordUrl)) {
        ZmIntentUtils.openURL(getContext(), summaryInfo.recordUrl);
      }
      return;
    }
    if (view == chatView && messageItem != null) {
      Context context = getContext();
      // The file viewer opens only when this view is hosted by a ZMActivity. Any other context
      // ignores the click.
      if (context instanceof ZMActivity) {
        MMContentFileViewerFragment.show((ZMActivity) context, messageItem.sessionId,
            messageItem.messageId, messageItem.fileId, 0, null);
      }
    }
  }

  /**
   * Opens the file viewer for the current message, as a chat link click does. It needs a message
   * item and a ZMActivity context.
   */
  private void openFileViewer() {
    if (messageItem != null) {
      Context context = getContext();
      if (context instanceof ZMActivity) {
        MMContentFileViewerFragment.show((ZMActivity) context,
            messageItem.sessionId, messageItem.messageId, messageItem.fileId, 0, null);
      }
    }
  }

  /**
   * Opens the record URL, as a record link click does, but only when the summary has a non-empty
   * URL.
   */
  private void openLink() {
    if (summaryInfo != null && !ZmStringUtils.isEmptyOrNull(summaryInfo.recordUrl)) {
      ZmIntentUtils.openURL(getContext(), summaryInfo.recordUrl);
    }
  }

}
