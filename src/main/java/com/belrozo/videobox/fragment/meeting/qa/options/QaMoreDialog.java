/*
 * Shows the attendee Q&A options and lets the user change them. The options are anonymous asking,
 * a choice between the llAllQuestions and llAnswerQaOnly modes, and, in all-questions mode only,
 * comment and upvote permissions. Every displayed value is read from the ConfMgr singleton, and
 * every change goes through handleConfCmd; a checkbox or selection mark changes only when that
 * call returns true. refreshState is the common path that re-reads ConfMgr and hands off to
 * applyViewMode, which also sets enabled and dimmed styling from CmmConfContext. While the
 * fragment is resumed, a nested handler listens for conference status changes and calls
 * refreshState for a fixed set of command results.
 */
package com.belrozo.videobox.fragment.meeting.qa.options;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.event.CmdResult;
import com.belrozo.videobox.conference.model.listener.UIEventHandler;
import com.belrozo.videobox.conference.model.message.ConfUiCmdMessage;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.utils.meeting.ConfUiCommandHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Dialog with the Q&A options for attendees.
 */

public class QaMoreDialog extends ZMDialogFragment implements View.OnClickListener {
  private View mAllowAskQa;
  private View mCanComment;
  private View mCanUpVote;
  private ImageButton mBtnBack;
  private CheckedTextView mChkAllowAskQa;
  private CheckedTextView mChkCanComment;
  private CheckedTextView mChkCanUpVote;
  private TextView mTxtCanComment;
  private TextView mTxtCanUpVote;

  private View mAllQuestions;
  private View mAnswerQaOnly;

  private ImageView mImgSelectedAllQuestions;
  private ImageView mImgSelectedAnswerQaOnly;

  private TextView mTxtAllQuestions;
  private TextView mTxtAnswerQaOnly;

  private View mViewDivider;

  /**
   * Created lazily in onResume and kept across pauses, so onPause can unregister the very instance
   * that onResume registered.
   */
  @Nullable
  private UiCommandHandler uiHandler;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated with attachToRoot false because the fragment machinery attaches the
    // returned view itself.
    View contentView = inflater.inflate(R.layout.zm_dialog_qa_more, container, false);
    mAllowAskQa = contentView.findViewById(R.id.optionChkAllowAskQA);
    mCanComment = contentView.findViewById(R.id.optionChkCanComment);
    mCanUpVote = contentView.findViewById(R.id.optionChkCanUpVote);
    mBtnBack = contentView.findViewById(R.id.btnBack);
    mAllowAskQa.setOnClickListener(this);
    mCanComment.setOnClickListener(this);
    mCanUpVote.setOnClickListener(this);
    mChkAllowAskQa = contentView.findViewById(R.id.chkAllowAskQA);
    mChkCanUpVote = contentView.findViewById(R.id.chkCanUpVote);
    mChkCanComment = contentView.findViewById(R.id.chkCanComment);
    mTxtCanComment = contentView.findViewById(R.id.txtCanComment);
    mTxtCanUpVote = contentView.findViewById(R.id.txtCanUpVote);
    mAllQuestions = contentView.findViewById(R.id.llAllQuestions);
    mAnswerQaOnly = contentView.findViewById(R.id.llAnswerQaOnly);
    mImgSelectedAllQuestions = contentView.findViewById(R.id.imgSelectedAllQuestions);
    mImgSelectedAnswerQaOnly = contentView.findViewById(R.id.imgSelectedAnswerQaOnly);
    mTxtAllQuestions = contentView.findViewById(R.id.txtAllQuestions);
    mTxtAnswerQaOnly = contentView.findViewById(R.id.txtAnswerQaOnly);
    mViewDivider = contentView.findViewById(R.id.viewDivider);
    mAllQuestions.setOnClickListener(this);
    mAnswerQaOnly.setOnClickListener(this);
    mBtnBack.setOnClickListener(this);
    // Runs only after every field is bound, because applyViewMode dereferences each of them
    // without null checks.
    refreshState();
    return contentView;
  }

  /**
   * A public no-argument constructor is required so the framework can re-create the fragment;
   * cancelability is set here rather than from arguments.
   */
  public QaMoreDialog() {
    setCancelable(true);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder(getActivity())
        .setCancelable(true)
        .setTheme(R.style.ZMDialog_Material);
    // Inflating through a ContextThemeWrapper gives the content the same ZMDialog_Material theme
    // as the builder, and the null parent lets the dialog supply its own container.
    Context ctx = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
    View contentView = View.inflate(ctx, R.layout.zm_dialog_qa_more, null);
    mAllowAskQa = contentView.findViewById(R.id.optionChkAllowAskQA);
    mCanComment = contentView.findViewById(R.id.optionChkCanComment);
    mCanUpVote = contentView.findViewById(R.id.optionChkCanUpVote);
    mAllowAskQa.setOnClickListener(this);
    mCanComment.setOnClickListener(this);
    mCanUpVote.setOnClickListener(this);
    mChkAllowAskQa = contentView.findViewById(R.id.chkAllowAskQA);
    mChkCanUpVote = contentView.findViewById(R.id.chkCanUpVote);
    mChkCanComment = contentView.findViewById(R.id.chkCanComment);
    mTxtCanComment = contentView.findViewById(R.id.txtCanComment);
    mTxtCanUpVote = contentView.findViewById(R.id.txtCanUpVote);
    mAllQuestions = contentView.findViewById(R.id.llAllQuestions);
    mAnswerQaOnly = contentView.findViewById(R.id.llAnswerQaOnly);
    mImgSelectedAllQuestions = contentView.findViewById(R.id.imgSelectedAllQuestions);
    mImgSelectedAnswerQaOnly = contentView.findViewById(R.id.imgSelectedAnswerQaOnly);
    mTxtAllQuestions = contentView.findViewById(R.id.txtAllQuestions);
    mTxtAnswerQaOnly = contentView.findViewById(R.id.txtAnswerQaOnly);
    mViewDivider = contentView.findViewById(R.id.viewDivider);
    mAllQuestions.setOnClickListener(this);
    mAnswerQaOnly.setOnClickListener(this);

    // This refresh sees the views bound just above, so the dialog opens already showing the
    // current conference settings.
    refreshState();

    Dialog dlg = builder
        .setView(contentView)
        .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .create();

    // Touching outside the dialog dismisses it, in addition to the cancel button and back key.
    dlg.setCanceledOnTouchOutside(true);

    return dlg;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (uiHandler != null) {
      // Unregisters with the same session type, handler and command type used in onResume, so no
      // status events reach the fragment while it is paused.
      ConfUiCommandHelper.removeConfUICommand(this, ZmUISessionType.Dialog, uiHandler, ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reusing the handler and retargeting it to this instance keeps a single listener object for
    // the fragment's lifetime.
    if (uiHandler == null) {
      uiHandler = new UiCommandHandler(this);
    } else {
      uiHandler.setTarget(this);
    }
    ConfUiCommandHelper.addConfUICommand(this, ZmUISessionType.Dialog, uiHandler,
        ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
    // Events are not received while paused, so state is re-read on every resume to pick up changes
    // made in the meantime.
    refreshState();

  }

  private View inflateContentView() {
    Context ctx = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
    View contentView = View.inflate(ctx, R.layout.zm_dialog_qa_more, null);
    mAllowAskQa = contentView.findViewById(R.id.optionChkAllowAskQA);
    mCanComment = contentView.findViewById(R.id.optionChkCanComment);
    mCanUpVote = contentView.findViewById(R.id.optionChkCanUpVote);
    mAllowAskQa.setOnClickListener(this);
    mCanComment.setOnClickListener(this);
    mCanUpVote.setOnClickListener(this);
    mChkAllowAskQa = contentView.findViewById(R.id.chkAllowAskQA);
    mChkCanUpVote = contentView.findViewById(R.id.chkCanUpVote);
    mChkCanComment = contentView.findViewById(R.id.chkCanComment);
    mTxtCanComment = contentView.findViewById(R.id.txtCanComment);
    mTxtCanUpVote = contentView.findViewById(R.id.txtCanUpVote);
    mAllQuestions = contentView.findViewById(R.id.llAllQuestions);
    mAnswerQaOnly = contentView.findViewById(R.id.llAnswerQaOnly);
    mImgSelectedAllQuestions = contentView.findViewById(R.id.imgSelectedAllQuestions);
    mImgSelectedAnswerQaOnly = contentView.findViewById(R.id.imgSelectedAnswerQaOnly);
    mTxtAllQuestions = contentView.findViewById(R.id.txtAllQuestions);
    mTxtAnswerQaOnly = contentView.findViewById(R.id.txtAnswerQaOnly);
    mViewDivider = contentView.findViewById(R.id.viewDivider);
    mAllQuestions.setOnClickListener(this);
    mAnswerQaOnly.setOnClickListener(this);
    refreshState();
    return contentView;

  }

  private void refreshState() {
    // mChkAllowAskQa serves as a marker that the views are bound; before inflation this returns
    // without touching ConfMgr.
    if (mChkAllowAskQa == null) {
      return;
    }
    ConfMgr confMgr = ConfMgr.getInstance();
    mChkAllowAskQa.setChecked(confMgr.isAllowAskQuestionAnonymously());
    // Checkbox values for comment and upvote are not set here; applyViewMode sets them, and only
    // when the all-questions mode is active.
    applyViewMode(confMgr.isAllowAttendeeViewAllQuestion());
  }

  @Override
  public void onClick(@NonNull View v) {
    int id = v.getId();

    // Each toggle reads the current value from ConfMgr, not from the checkbox, and sends one of
    // two command codes depending on it. For example, if anonymous asking is currently true, 128
    // is sent and the box is unchecked on success; if false, 127 is sent and the box is checked.
    if (id == R.id.optionChkAllowAskQA) {
      boolean allowAskQuestionAnonymously = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
      if (ConfMgr.getInstance().handleConfCmd(allowAskQuestionAnonymously ? 128 : 127)) {
        mChkAllowAskQa.setChecked(!allowAskQuestionAnonymously);
      }
    } else if (id == R.id.optionChkCanComment) {
      boolean answer = ConfMgr.getInstance().isAllowAttendeeAnswerQuestion();
      // Same pattern: when comment permission is true, 134 is sent, otherwise 133; if the command
      // is refused, the checkbox keeps its old state.
      if(ConfMgr.getInstance().handleConfCmd(answer ? 134 : 133)) {
        mChkCanComment.setChecked(!answer);
      }

    } else if (id == R.id.optionChkCanUpVote) {
      boolean allowAttendeeUpvoteQuestion = ConfMgr.getInstance().isAllowAttendeeUpvoteQuestion();
      // When upvoting is currently allowed, 132 is sent, otherwise 131, and the checkbox flips
      // only on success.
      if (ConfMgr.getInstance().handleConfCmd(allowAttendeeUpvoteQuestion ? 132 : 131)) {
        mChkCanUpVote.setChecked(!allowAttendeeUpvoteQuestion);
      }

    } else if (id == R.id.llAnswerQaOnly) {
      ConfMgr confMgr = ConfMgr.getInstance();
      // A command is sent only when the mode actually changes; tapping the option that is already
      // selected does nothing.
      if (confMgr.isAllowAttendeeViewAllQuestion()) {
        if (confMgr.handleConfCmd(130)) {
          applyViewMode(false);
        }
      }

    } else if (id == R.id.llAllQuestions) {
      ConfMgr confMgr = ConfMgr.getInstance();
      // The && short-circuits, so command 129 is sent only when the all-questions mode is
      // currently off.
      if (!confMgr.isAllowAttendeeViewAllQuestion() && confMgr.handleConfCmd(129)) {
        applyViewMode(true);
      }
    } else if (id == R.id.btnBack) {
      // finishFragment(true) closes this fragment through the ZMDialogFragment base rather than
      // through the dialog's own dismiss.
      closeFragment();
    }
  }

  private void closeFragment() {
    finishFragment(true);
  }

  private void setAnswerQaOnlyMode() {
    ConfMgr confMgr = ConfMgr.getInstance();
    if (confMgr.isAllowAttendeeViewAllQuestion()) {
      if (confMgr.handleConfCmd(130)) {
        applyViewMode(false);
      }
    }
  }

  private void setAllQuestionsMode() {
    ConfMgr confMgr = ConfMgr.getInstance();
    if (!confMgr.isAllowAttendeeViewAllQuestion() && confMgr.handleConfCmd(129)) {
      applyViewMode(true);
    }
  }

  private void toggleAllowAskQa() {
    boolean allowAskQuestionAnonymously = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
    if (ConfMgr.getInstance().handleConfCmd(allowAskQuestionAnonymously ? 128 : 127)) {
      mChkAllowAskQa.setChecked(!allowAskQuestionAnonymously);
    }
  }

  private void toggleCanComment() {
    boolean answer = ConfMgr.getInstance().isAllowAttendeeAnswerQuestion();
    if(ConfMgr.getInstance().handleConfCmd(answer ? 134 : 133)) {
      mChkCanComment.setChecked(!answer);
    }
  }

  private void toggleCanUpVote() {
    boolean allowAttendeeUpvoteQuestion = ConfMgr.getInstance().isAllowAttendeeUpvoteQuestion();
    if (ConfMgr.getInstance().handleConfCmd(allowAttendeeUpvoteQuestion ? 132 : 131)) {
      mChkCanUpVote.setChecked(!allowAttendeeUpvoteQuestion);
    }
  }


  /**
   * Redraws both mode rows and the dependent comment and upvote rows from ConfMgr and
   * CmmConfContext. The allQuestions argument picks the selection mark, while the current comment
   * and upvote values are read afresh.
   */
  private void applyViewMode(boolean allQuestions) {
    ConfMgr confMgr = ConfMgr.getInstance();
    CmmConfContext context = confMgr.getConfContext();
    // Without a conference context, the changeable flags cannot be read, so every view is left
    // exactly as it was.
    if(context == null){
      return;
    }
    Resources res = getResources();
    // When the mode may not be changed, both rows are disabled and their marks and labels are
    // dimmed to 0.3 alpha and the secondary color, so clicks never reach onClick.
    if (context.isAllowAttendeeViewAllQuestionChangable()) {
      mAllQuestions.setEnabled(true);
      mAnswerQaOnly.setEnabled(true);
      mImgSelectedAllQuestions.setAlpha(1f);
      mImgSelectedAnswerQaOnly.setAlpha(1f);
      mTxtAllQuestions.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
      mTxtAnswerQaOnly.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
    } else {
      mAllQuestions.setEnabled(false);
      mAnswerQaOnly.setEnabled(false);
      mImgSelectedAllQuestions.setAlpha(0.3f);
      mImgSelectedAnswerQaOnly.setAlpha(0.3f);
      mTxtAllQuestions.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
      mTxtAnswerQaOnly.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
    }
    // In all-questions mode, the divider and the comment and upvote rows are shown and their
    // checkboxes re-synced from ConfMgr.
    if (allQuestions) {
      mImgSelectedAllQuestions.setVisibility(View.VISIBLE);
      mImgSelectedAnswerQaOnly.setVisibility(View.INVISIBLE);
      mViewDivider.setVisibility(View.VISIBLE);
      mCanComment.setVisibility(View.VISIBLE);
      mCanUpVote.setVisibility(View.VISIBLE);
      mChkCanUpVote.setChecked(confMgr.isAllowAttendeeUpvoteQuestion());
      mChkCanComment.setChecked(confMgr.isAllowAttendeeAnswerQuestion());

      // Each permission row is enabled or disabled on its own flag, so upvote can be locked while
      // comment stays editable.
      if (context.isAllowAttendeeUpvoteQuestionChangable()) {
        mCanUpVote.setEnabled(true);
        mChkCanUpVote.setEnabled(true);
        mTxtCanUpVote.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
      } else {
        mCanUpVote.setEnabled(false);
        mChkCanUpVote.setEnabled(false);
        mTxtCanUpVote.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
      }
      if (context.isAllowAttendeeAnswerQuestionChangable()) {
        mCanComment.setEnabled(true);
        mChkCanComment.setEnabled(true);
        mTxtCanComment.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
      } else {
        mCanComment.setEnabled(false);
        mChkCanComment.setEnabled(false);
        mTxtCanComment.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
      }

    } else {
      // In the other mode, the divider and both permission rows are GONE, not INVISIBLE, so they
      // take no space; their checkboxes are re-synced the next time all-questions mode is applied.
      mImgSelectedAllQuestions.setVisibility(View.INVISIBLE);
      mImgSelectedAnswerQaOnly.setVisibility(View.VISIBLE);

      mViewDivider.setVisibility(View.GONE);
      mCanComment.setVisibility(View.GONE);
      mCanUpVote.setVisibility(View.GONE);
    }
  }

  public static void showIn(@NonNull ZMActivity activity) {
    Bundle args = new Bundle();

    // Opens this fragment by class name inside SimpleInMeetingActivity with an empty Bundle; the
    // remaining numeric arguments are passed through as given.
    SimpleInMeetingActivity.show(activity, ZmContextGroupSessionType.CONF_NORMAL.ordinal(), QaMoreDialog.class.getName(), args, 0, 3, false, 2);
  }

  public static void dismissFrom(@Nullable FragmentManager fm) {
    if (fm == null)
      return;
    // Looks the fragment up by its class name as the tag, so the lookup finds it only if it was
    // added under that tag.
    QaMoreDialog dlg = (QaMoreDialog) fm.findFragmentByTag(QaMoreDialog.class.getName());

    if (dlg != null) {
      dlg.dismiss();
    }
  }

  /**
   * Refreshes only when the activity is active and the fragment is found and currently added, so
   * refreshState never runs on a detached fragment.
   */
  private static void refreshIfAdded(@Nullable ZMActivity activity) {
    if (activity == null || !activity.isActive()) {
      return;
    }
    QaMoreDialog fragment = (QaMoreDialog) activity.getSupportFragmentManager().findFragmentByTag(QaMoreDialog.class.getName());
    if (fragment == null || !fragment.isAdded()) {
      return;
    }

    fragment.refreshState();
  }

  private static final class UiCommandHandler extends UIEventHandler<QaMoreDialog> {
    public UiCommandHandler(@NonNull QaMoreDialog target) {
      super(target);
    }

    /**
     * Returns true only when it handled the message by refreshing; any other command type, payload
     * or result code returns false.
     */
    @Override
    public <T> boolean handleUICommand(@NonNull ConfUiCmdMessage<T> message) {
      ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", message.toString());
      // The target reference may be absent or its referent cleared, and both cases are treated as
      // not handled.
      if (mRef == null) {
        return false;
      }
      QaMoreDialog target = mRef.get();
      if (target == null) {
        return false;
      }
      ZmConfUICmdType cmd = message.getType();
      T param = message.getData();
      // Only status-change messages whose payload is a CmdResult are examined; the instanceof
      // check also rejects a null payload.
      if (cmd == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && param instanceof CmdResult) {
        int result = ((CmdResult) param).getCmd();
        // Only these four result codes trigger a refresh; any other code leaves the dialog
        // unchanged.
        if (result == 30 || result == 32 || result == 33 || result == 34) {
          target.refreshState();
          return true;
        }
      }
      return false;
    }
  }
}
