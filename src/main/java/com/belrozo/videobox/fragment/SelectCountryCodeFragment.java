/*
 * CountryCodeItem is stored in preferences as Gson JSON under a key the caller gives.
 * saveToPreference writes it, and readFromPreference reads it back, returning null for a missing
 * or unparsable entry.
 */
package com.belrozo.videobox.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import us.zoom.androidlib.app.ZMFragment;

/**
 * The country-code picker; its {@link CountryCodeItem} is the picked country as the preferences
 * keep it.
 */
public class SelectCountryCodeFragment extends ZMFragment {

    /** A country's calling code (such as "1" or "44"). */
    public static class CountryCodeItem {
        /**
         * The only field Gson writes. With the default Gson a null code is left out, so {} is
         * saved and reads back as an item whose code is null.
         */
        @Nullable
        public final String countryCode;

        public CountryCodeItem(@Nullable String countryCode) {
            this.countryCode = countryCode;
        }

        /** The item saved under this key, or null when none (or nothing readable) is saved. */
        @Nullable
        public static CountryCodeItem readFromPreference(@NonNull String key) {
            String json = PreferenceUtil.readStringValue(key, null);
            if (json == null) {
                return null;
            }
            try {
                // For example {"countryCode":"44"} reads back as an item with code 44. Text that
                // is not valid JSON for this type throws JsonParseException and gives null.
                return new Gson().fromJson(json, CountryCodeItem.class);
            } catch (JsonParseException e) {
                return null;
            }
        }

        public void saveToPreference(@NonNull String key) {
            // A new Gson is built on every call, and the JSON replaces whatever was saved under
            // key.
            PreferenceUtil.saveStringValue(key, new Gson().toJson(this));
        }
    }
}
