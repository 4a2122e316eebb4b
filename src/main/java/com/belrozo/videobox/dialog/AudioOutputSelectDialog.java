/*
 * Offers three output choices as buttons, and each click goes through select. select writes the
 * speaker preference to the audio session, applies a preferred audio type and records the speaker
 * choice for tracking. Nothing at all is done when there is no audio session.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.audio.AudioStatusMgr;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.security.ConfSecurityTracker;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Lets the user pick where the meeting's sound plays when both a wired and a Bluetooth headset are
 * connected: the speaker, the wired headset or the Bluetooth headset.
 */
public class AudioOutputSelectDialog extends ZMDialogFragment {
    private static final int TYPE_WIRED = 2;
    private static final int TYPE_BLUETOOTH = 3;

    /**
     * The class name is the tag, and a new dialog is made only when shouldShow agrees for it.
     */
    public static void show(@NonNull FragmentManager fm) {
        String tag = AudioOutputSelectDialog.class.getName();
        if (shouldShow(fm, tag, null)) {
            new AudioOutputSelectDialog().show(fm, tag);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Positive, neutral and negative buttons map to speaker, wired and Bluetooth, and each
        // click only calls select.
        return new ZMAlertDialog.Builder(requireContext())
                .setTitle(R.string.zm_title_audio_output)
                .setVerticalOptionStyle(true)
                .setPositiveButton(R.string.zm_lbl_audio_output_speaker, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The speaker choice passes type 0; only the two named constants are used
                        // for the headset choices.
                        select(true, 0);
                    }
                })
                .setNeutralButton(R.string.zm_lbl_audio_output_wired, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(false, TYPE_WIRED);
                    }
                })
                .setNegativeButton(R.string.zm_lbl_audio_output_bluetooth, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(false, TYPE_BLUETOOTH);
                    }
                })
                .create();
    }

    private static void select(boolean speaker, int audioType) {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        // Without an audio session, neither the preference, the audio type nor the tracker is
        // touched.
        if (audioObj == null) {
            return;
        }
        // The session takes 1 for the speaker and 0 otherwise; the preference is written before
        // the audio type is applied.
        audioObj.setPreferedLoudSpeakerStatus(speaker ? 1 : 0);
        AudioStatusMgr.getInstance().applyPreferredAudioType(audioType);
        ConfSecurityTracker.trackLoudSpeaker(speaker);
    }
}
