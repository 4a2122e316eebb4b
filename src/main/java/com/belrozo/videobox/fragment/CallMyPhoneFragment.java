/*
 * Shows a form of two phone-keypad fields prefilled from the last saved country code and number.
 * The Call me button reads both fields at click time and passes them to callMe, which checks them,
 * saves them, formats the number and asks the conference status object to start the call-out. On
 * success CallingOutDialog is shown. The ConfDataHelper call-out flag is set before the request
 * and cleared only if the request fails.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.dialog.CallingOutDialog;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.ZmPhoneNumberUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Asks for the country code and number of my phone, saves them for the next time and has the
 * meeting call that phone.
 */
public class CallMyPhoneFragment extends ZMDialogFragment {
    /**
     * Preference keys: the number is stored as plain text, the country as the JSON of a
     * CountryCodeItem.
     */
    private static final String KEY_NUMBER = "callme.phone_number";
    private static final String KEY_COUNTRY = "callme.select_country";

    public static void show(@NonNull ZMActivity activity) {
        new CallMyPhoneFragment().show(activity.getSupportFragmentManager(), CallMyPhoneFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        SelectCountryCodeFragment.CountryCodeItem country =
                SelectCountryCodeFragment.CountryCodeItem.readFromPreference(KEY_COUNTRY);
        // With nothing saved, or an unreadable entry, country is null and the code field starts
        // empty.
        EditText code = field(context, R.string.zm_hint_country_code, country == null ? null : country.countryCode);
        EditText number = field(context, R.string.zm_hint_phone_number, PreferenceUtil.readStringValue(KEY_NUMBER, null));
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(code);
        form.addView(number);
        return new ZMAlertDialog.Builder(context)
                .setTitle(R.string.zm_title_call_my_phone)
                .setView(form)
                .setPositiveButton(R.string.zm_btn_call_me, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity is read at click time and may be null once the fragment is
                        // detached; callMe then does nothing.
                        callMe(getActivity(), code.getText().toString(), number.getText().toString());
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }

    @NonNull
    private static EditText field(@NonNull Context context, int hintId, @Nullable String text) {
        EditText field = new EditText(context);
        // TYPE_CLASS_PHONE brings up the phone keypad for both fields; a null text leaves the
        // field empty.
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        field.setHint(hintId);
        field.setText(text);
        return field;
    }

    private static void callMe(@Nullable FragmentActivity activity, @NonNull String countryCode, @NonNull String number) {
        // Empty or whitespace-only input in either field ends here before anything is saved.
        if (!(activity instanceof ZMActivity) || ZmStringUtils.isEmptyOrSpace(countryCode)
                || ZmStringUtils.isEmptyOrSpace(number)) {
            return;
        }
        // Both values are saved before the conference status is checked, so they are remembered
        // for next time even when no call can be placed.
        PreferenceUtil.saveStringValue(KEY_NUMBER, number);
        // Only the code is kept; the item is written as JSON under KEY_COUNTRY.
        new SelectCountryCodeFragment.CountryCodeItem(countryCode).saveToPreference(KEY_COUNTRY);
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        // The typed number and code are combined into the one string that is both dialled and
        // shown in CallingOutDialog.
        String phoneNumber = ZmPhoneNumberUtils.formatNumber(number, countryCode);
        // The flag is raised before startCallOut and lowered only when it returns false, so it
        // stays set for a call-out that did start.
        ConfDataHelper.getInstance().setmIsNeedHandleCallOutStatusChangedInMeeting(true);
        if (confStatus.startCallOut(phoneNumber)) {
            CallingOutDialog.show((ZMActivity) activity, phoneNumber);
        } else {
            ConfDataHelper.getInstance().setmIsNeedHandleCallOutStatusChangedInMeeting(false);
        }
    }
}
