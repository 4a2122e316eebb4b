/*
 * Builds a radio list of chat-privilege choices from one of two fixed value/text tables, picked by
 * the webinar flag that show stores in the arguments. Each button's id is its privilege value, so
 * both the first check and later updates from refresh select a button by value. A tap sends the
 * chosen value to ConfMgr and dismisses. refresh finds the open dialog by its class-name tag and
 * re-checks the conference's current value.
 */
package com.belrozo.videobox.dialog.liveTranscript;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Lets the host choose whom participants (in a webinar: attendees) may chat with. The current
 * privilege is checked; tapping another one asks the conference for it and closes the dialog.
 */
public class ChatPrivilegeDialog extends ZMDialogFragment {
    private static final String ARG_WEBINAR = "isWebinar";
    private static final String ARG_PRIVILEGE = "privilege";
    /**
     * Read index by index with MEETING_TEXTS: the value at index i becomes the id of the button
     * labelled by the text at index i. Array order is display order, so both arrays must stay the
     * same length.
     */
    private static final int[] MEETING_PRIVILEGES = {1, 5, 3, 4};
    private static final int[] MEETING_TEXTS = {R.string.zm_mi_everyone_122046, R.string.zm_mi_host_and_public_65892,
            R.string.zm_mi_host_only_11380, R.string.zm_mi_no_one_65892};
    /**
     * Paired with WEBINAR_TEXTS in the same way; a webinar offers only these two values.
     */
    private static final int[] WEBINAR_PRIVILEGES = {1, 2};
    private static final int[] WEBINAR_TEXTS = {R.string.zm_mi_panelists_and_attendees_11380, R.string.zm_webinar_txt_all_panelists};

    /**
     * The group built by the last onCreateDialog, kept so refresh can move the check while the
     * dialog is open; null until then.
     */
    @Nullable
    private RadioGroup group;

    /** {@code isWebinar} is 1 for a webinar, 0 for a meeting. */
    public static void show(@NonNull FragmentManager fm, int isWebinar, int privilege) {
        String tag = ChatPrivilegeDialog.class.getName();
        Bundle args = new Bundle();
        // Only exactly 1 counts as a webinar; any other value, such as 2, gets the meeting
        // options.
        args.putBoolean(ARG_WEBINAR, isWebinar == 1);
        args.putInt(ARG_PRIVILEGE, privilege);
        // A new dialog is created only when shouldShow returns true for this tag and these
        // arguments; otherwise nothing is shown.
        if (shouldShow(fm, tag, args)) {
            ChatPrivilegeDialog dialog = new ChatPrivilegeDialog();
            dialog.setArguments(args);
            dialog.show(fm, tag);
        }
    }

    /** Checks the privilege the conference has now in the open dialog, if any. */
    public static void refresh(@Nullable FragmentManager fm) {
        // The dialog is found by the same tag show uses. A null manager, no such fragment, no
        // built group or no conference status all leave it untouched.
        Fragment dialog = fm == null ? null : fm.findFragmentByTag(ChatPrivilegeDialog.class.getName());
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        // check takes a button id, and the ids are the privilege values, so the conference's value
        // selects its button directly; a value with no button matches none.
        if (dialog instanceof ChatPrivilegeDialog && ((ChatPrivilegeDialog) dialog).group != null && status != null) {
            ((ChatPrivilegeDialog) dialog).group.check(status.getAttendeeChatPriviledge());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        boolean webinar = args.getBoolean(ARG_WEBINAR);
        int[] privileges = webinar ? WEBINAR_PRIVILEGES : MEETING_PRIVILEGES;
        int[] texts = webinar ? WEBINAR_TEXTS : MEETING_TEXTS;
        RadioGroup radioGroup = new RadioGroup(requireContext());
        for (int i = 0; i < privileges.length; i++) {
            int privilege = privileges[i];
            RadioButton button = new RadioButton(requireContext());
            // The privilege doubles as the view id, which is how check(privilege) here and in
            // refresh finds the button.
            button.setId(privilege);
            button.setText(texts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs on every tap, including a tap on the option that is already checked.
                    // The dialog closes right after, without waiting for the conference to take
                    // the new value.
                    ConfMgr.getInstance().changeAttendeeChatPriviledge(privilege);
                    dismiss();
                }
            });
            radioGroup.addView(button);
        }
        // The privilege passed to show is checked first; if it is missing, the default 0 matches
        // no button.
        radioGroup.check(args.getInt(ARG_PRIVILEGE));
        group = radioGroup;
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_lbl_chat_privilege)
                .setView(radioGroup)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }
}
