/*
 * Checks that SipVerifiedHelper.setVerifiedIcon marks a phone-number TextView as verified. It puts
 * the verified drawable in the end slot, scales it to the given dimension and adds a spoken suffix
 * to the content description. The MeetingScreens rule supplies the ConfActivityNormal used as
 * context.
 */
package com.belrozo.videobox.view.sip.verified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class SipVerifiedHelperTest {
    @Rule public final MeetingScreens screens = new MeetingScreens();

    @Test
    public void verifiedBadgeShowsAtTheEndOfTheNumber() {
        ConfActivityNormal activity = screens.open().get();
        TextView number = new TextView(activity);
        number.setText("+1 555 0100");
        SipVerifiedHelper.setVerifiedIcon(activity, number, R.dimen.zm_dimen_smallest);
        // getCompoundDrawablesRelative returns start, top, end, bottom, so index 0 is the start
        // slot and index 2 is the end slot, which follows the text in either layout direction.
        Drawable[] drawables = number.getCompoundDrawablesRelative();
        assertNull(drawables[0]);
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // the icon is identified by id rather than by pixels.
        assertEquals(R.drawable.zm_ic_sip_verified, shadowOf(drawables[2]).getCreatedFromResId());
        int size = activity.getResources().getDimensionPixelSize(R.dimen.zm_dimen_smallest);
        // The bounds width must match the dimension in pixels, so the icon was sized from the
        // passed dimen resource and not left at its intrinsic size.
        assertEquals(size, drawables[2].getBounds().width());
        // The content description is the number followed by " Verified number", so a screen reader
        // announces the badge along with the digits.
        assertEquals("+1 555 0100 Verified number", number.getContentDescription());
    }
}
