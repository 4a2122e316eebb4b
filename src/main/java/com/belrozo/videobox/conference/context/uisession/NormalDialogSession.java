/*
 * Keeps the bookkeeping for plain alert dialogs and dialog fragments: two sets of message types
 * and two maps keyed by dialog type. The constructor puts SHOW_ALERT_DIALOG and
 * SHOW_DIALOG_FRAGMENT into the inner-message set and leaves the UI command set empty. All four
 * collections are protected, so subclasses can read and fill them.
 */
package com.belrozo.videobox.conference.context.uisession;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfSession;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.dispatch.InnerMsgNode;
import com.belrozo.videobox.conference.model.dispatch.UICmdNode;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;

/**
 * 普通对话框
 * 用于处理普通对话框（AlertDialog) 及 DialogFragment的消息
 */
public class NormalDialogSession extends ConfSession {

    private static final String TAG = "ZmConfNormalDialogSession";

    protected final HashSet<ZmConfUICmdType> uiCmdTypes = new HashSet<>();
    protected final HashSet<ZmConfInnerMsgType> innerMsgTypes = new HashSet<>();

    /**
     * A HashMap keeps one value per key, so at most one dialog is stored per dialog type, and
     * putting a second one replaces the first.
     */
    protected HashMap<ZmAlertDialogType, ZMAlertDialog> alertDialogs = new HashMap<>();
    protected HashMap<ZmDialogFragmentType, ZMDialogFragment> dialogFragments = new HashMap<>();

    public NormalDialogSession(@Nullable UICmdNode uiCmdNode, @Nullable InnerMsgNode dispatcher) {
        super(uiCmdNode, dispatcher);
        innerMsgTypes.add(ZmConfInnerMsgType.SHOW_ALERT_DIALOG);
        innerMsgTypes.add(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT);
    }



}
