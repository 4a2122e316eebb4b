/*
 * Keeps an eager singleton that builds a dialog listing every participant except myself, and
 * expels the one the user taps. users and names are filled in the same loop, so a list position
 * indexes both, and the click listener relies on that to map the tapped row back to a CmmUser.
 */
package com.belrozo.videobox.confapp.meeting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * The host's remove-participant flow: lists the other participants, and the one tapped is
 * removed from the meeting.
 */
public final class ZmRemoveParticipantMgr {
    private static final ZmRemoveParticipantMgr INSTANCE = new ZmRemoveParticipantMgr();

    private ZmRemoveParticipantMgr() {
    }

    @NonNull
    public static ZmRemoveParticipantMgr getInstance() {
        return INSTANCE;
    }

    public void startRemove(@Nullable FragmentActivity activity) {
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // Without an activity to host the dialog, or without a user list, the call does nothing; a
        // null myself only means that nobody is filtered out.
        if (activity == null || userList == null) {
            return;
        }
        List<CmmUser> users = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < userList.getUserCount(); i++) {
            CmmUser user = userList.getUserAt(i);
            // Myself is matched by node id; null entries are skipped, and a null screen name shows
            // as an empty row.
            if (user != null && (myself == null || user.getNodeId() != myself.getNodeId())) {
                users.add(user);
                names.add(ZmStringUtils.safeString(user.getScreenName()));
            }
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_remove_participant)
                .setView(list)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
        // The listener is attached after the dialog is built because it dismisses it. It expels
        // the user captured when the dialog opened, even if the meeting's list has changed since.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConfMgr.getInstance().expelUser(users.get(position).getNodeId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
