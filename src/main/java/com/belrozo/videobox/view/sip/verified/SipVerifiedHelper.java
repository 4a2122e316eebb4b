/*
 * Static helpers for SIP contact UI that decide whether a number may receive messages and add a
 * verified badge to a TextView.
 */
package com.belrozo.videobox.view.sip.verified;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

import com.belrozo.videobox.utils.pbx.PBXNumberUtils;

import us.zoom.videomeetings.R;

public final class SipVerifiedHelper {

    /**
     * @return whether the contact can sms
     */
    public static boolean canSendMessage(@Nullable String number, int verifiedType, int smsType) {
        boolean canSend = true;

        // Checks run in order: a restricted number blocks, then smsType 2 or 3 blocks, then any
        // non-zero verifiedType blocks. Example: an unrestricted number with smsType 1 and
        // verifiedType 0 returns true.
        if (PBXNumberUtils.isRestrictedNumber(number)) {
            canSend = false;
        } else if (smsType == 3 || smsType == 2) {
            canSend = false;
        } else if (verifiedType != 0) {
            canSend = false;
        }

        return canSend;
    }

    public static void setVerifiedIcon(@Nullable Context context,
            @Nullable TextView textView, @DimenRes int iconSizeRes) {
        if (context == null || textView == null) {
            return;
        }

        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.zm_ic_sip_verified);
        int padding = resources.getDimensionPixelSize(R.dimen.zm_dimen_smallest);
        int iconSize = resources.getDimensionPixelSize(iconSizeRes);
        // The icon is square, sized from iconSizeRes, and placed at the end position, so it
        // follows the layout direction.
        drawable.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawablesRelative(null, null, drawable, null);
        textView.setCompoundDrawablePadding(padding);
        // The verified label is appended to the text present now; a later setText leaves this
        // description stale.
        textView.setContentDescription(textView.getText().toString() + " " + resources.getString(
                R.string.zm_phone_caller_verified_261041));
    }
}
