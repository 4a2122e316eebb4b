/*
 * Answers two questions about the current meeting's audio object from ConfMgr: whether original
 * sound may be used, and whether keeping the original mic input is on. A missing audio object or a
 * failed capability query gives false, except that a failed mic-keep query lets
 * canUseOriginalSound return true.
 */
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.ZMPolicyDataHelper.BooleanQueryResult;

/**
 * Checks on the original sound policies of the audio session.
 */
public final class OriginalSoundPolicy {

    private static boolean canUseOriginalSound() {
        if (ConfMgr.getInstance().isViewOnlyMeeting()) {
            return false;
        } 
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return false;
        }
        // Any session type other than 0 rules out original sound.
        if (audioObj.getAudioSessionType() != 0) {
            return false;
        }
        BooleanQueryResult originalSoundCap = audioObj.isOriginalSoundChangable();
        // original sound must be changeable
        if (originalSoundCap != null && originalSoundCap.isSuccess()) {
            if (!originalSoundCap.getResult()) {
                return false;
            }
        } else {
            return false;
        }
        // Checked last: a successful result blocks use only if the setting is mandatory, so
        // success with isMandatory true returns false, while a null or failed result allows use.
        BooleanQueryResult micKeepOriInput = audioObj.isMicKeepOriInputEnabled();
        if (micKeepOriInput != null && micKeepOriInput.isSuccess()) {
            return !micKeepOriInput.isMandatory();
        } else {
            return true;
        }
    }

    /**
     * 
     * @see  AudioSessionMgr#isMicKeepOriInputEnabled()
     * @return whether keeping the original mic input is enabled
     */
    public static boolean isMicKeepOriInputOn() {
        AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        if (audioObj == null) {
            return false;
        }
        BooleanQueryResult micKeepOriInput = audioObj.isMicKeepOriInputEnabled();
        if (micKeepOriInput != null && micKeepOriInput.isSuccess()) {
            return micKeepOriInput.getResult();
        }
        return false;
    }
}
