/*
 * Rebuilds the participant list from the conference user list each time reloadAllItems runs. Every
 * user becomes a ParticipantItem and is put in a bucket named after its StatusPListItem section.
 * MeetingUtils.classifyAll then splits the buckets into on-screen and off-screen lists. The two
 * are joined, on-screen first, and only the screen names reach a plain ArrayAdapter, which
 * replaces any earlier adapter.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The participant list: the meeting's users grouped by status, in the order of
 * {@link StatusPListItem}; the first page comes first, the users beyond it follow.
 */
public class PListView extends ListView {

    /** The list's sections, in the order they are shown. */
    public enum StatusPListItem {
        MySelf,
        Host,
        ComputerAudio,
        RaisedHands,
        Cohost,
        Interpreter,
        UnmuteAudio,
        Others
    }

    public PListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the users again and shows them by section. */
    public void reloadAllItems() {
        HashMap<String, List<ParticipantItem>> sections = new HashMap<>();
        CmmUserList userList = ConfMgr.getInstance().getUserList();
        // A missing user list gives zero rows and an empty adapter rather than an error.
        int count = userList == null ? 0 : userList.getUserCount();
        for (int i = 0; i < count; i++) {
            CmmUser user = userList.getUserAt(i);
            if (user == null) {
                continue;
            }
            ParticipantItem item = new ParticipantItem(user.getNodeId(), user);
            // The status index is used as an ordinal into StatusPListItem, so it must lie in 0..7.
            // For example, index 1 files the user under "Host".
            String section = StatusPListItem.values()[MeetingUtils.getParticipantStatusIndex(item)].name();
            List<ParticipantItem> items = sections.get(section);
            if (items == null) {
                items = new ArrayList<>();
                sections.put(section, items);
            }
            items.add(item);
        }
        List<ParticipantItem> onscreen = new ArrayList<>();
        List<ParticipantItem> offscreen = new ArrayList<>();
        MeetingUtils.classifyAll(sections, onscreen, offscreen);
        // Off-screen users are appended after on-screen ones, so the order across the two groups
        // is fixed here.
        onscreen.addAll(offscreen);
        List<String> names = new ArrayList<>();
        for (ParticipantItem item : onscreen) {
            names.add(item.user == null ? "" : item.user.getScreenName());
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }
}
