/*
 * A dialog fragment that reads the meeting's app names from CmmConfAppMgr when it is created and
 * lists them, one per row, in a ListView, under a title and an OK button. The static show adds it
 * under its class name as its tag, and only when shouldShow allows it for that tag.
 */
package com.belrozo.videobox.view;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Lists the apps that take part in the meeting, by name.
 */
public class AppListDialog extends ZMDialogFragment {

    public static void show(@NonNull FragmentManager fm) {
        // The class name is the tag passed to both shouldShow and show, so it is also what
        // shouldShow checks.
        String tag = AppListDialog.class.getName();
        if (shouldShow(fm, tag, null)) {
            new AppListDialog().show(fm, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CmmConfAppMgr appMgr = ConfMgr.getInstance().getConfAppMgr();
        // The list is read once, when the dialog is created, so apps that join later do not appear
        // until the dialog is made again. With no app manager the list is empty.
        List<String> apps = appMgr == null ? new ArrayList<>() : appMgr.getConfAppList();
        ListView list = new ListView(requireContext());
        // simple_list_item_1 shows each entry's toString, which is the app name itself.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, apps));
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_conf_apps)
                .setView(list)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
