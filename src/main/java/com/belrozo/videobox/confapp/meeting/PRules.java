/*
 * Turns the account's passcode rules into a list of Rule objects and checks them again as the user
 * types. The constructor keeps one Rule per enabled key, in KEYS order, and then evaluates the
 * empty passcode so that every rule starts with a met flag. Callers then call updateRulesItem on
 * each change and read per-rule state through getRule, or the unmet texts through getUnmetRules.
 */
package com.belrozo.videobox.confapp.meeting;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * The passcode rules of the account, parsed from a JSON object such as
 * {"minLength":6,"letter":true,"number":true,"special":true,"onlyNumber":false,"notMeetingId":true},
 * and which of them a typed passcode meets. Keys that are absent, false or 0 give no rule.
 */
public class PRules {
    private static final String TAG = "PRules";
    /**
     * KEYS and TEXTS are parallel arrays indexed by a Rule's kind, and the switch in
     * updateRulesItem relies on the same order, so all three must change together.
     */
    private static final String[] KEYS = {"minLength", "letter", "number", "special", "onlyNumber", "notMeetingId"};
    private static final int[] TEXTS = {R.string.zm_lbl_prule_min_length, R.string.zm_lbl_prule_letter,
            R.string.zm_lbl_prule_number, R.string.zm_lbl_prule_special, R.string.zm_lbl_prule_only_number,
            R.string.zm_lbl_prule_not_meeting_id};

    @NonNull
    private final List<Rule> rules = new ArrayList<>();

    /** One rule: which of KEYS it is, its value (the length for minLength, else 1), and whether it is met. */
    public static final class Rule {
        final int kind;
        final int value;
        boolean met;

        Rule(int kind, int value) {
            this.kind = kind;
            this.value = value;
        }

        public boolean isMet() {
            return met;
        }

        @NonNull
        public String getText(@NonNull Context context) {
            // The value is passed as a format argument, so the minLength text can show the length;
            // the other texts receive 1.
            return context.getString(TEXTS[kind], value);
        }
    }

    public PRules(@Nullable String rulesJson) {
        if (rulesJson != null) {
            try {
                JSONObject json = new JSONObject(rulesJson);
                for (int i = 0; i < KEYS.length; i++) {
                    // A true boolean gives 1, and a number gives itself because optBoolean is
                    // false for it. Example: minLength 6 gives 6, letter true gives 1, and
                    // onlyNumber false gives 0 and is skipped.
                    int value = json.optBoolean(KEYS[i]) ? 1 : json.optInt(KEYS[i]);
                    if (value > 0) {
                        rules.add(new Rule(i, value));
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so malformed JSON leaves the
                // list empty and no rule applies.
                ZMLog.w(TAG, "bad passcode rules: %s", rulesJson);
            }
        }
        // Evaluating the empty passcode leaves minLength, letter, number and special unmet, while
        // onlyNumber and notMeetingId start met.
        updateRulesItem("", null);
    }

    public int getmRuleListSize() {
        return rules.size();
    }

    @NonNull
    public Rule getRule(int index) {
        return rules.get(index);
    }

    /** Checks the typed passcode against every rule; {@code meetingId} is what it may not equal. */
    public void updateRulesItem(@NonNull String passcode, @Nullable String meetingId) {
        // One pass records which character classes appear; a space or punctuation mark counts as
        // special because it is neither a letter nor a digit.
        boolean letter = false, digit = false, special = false;
        for (char c : passcode.toCharArray()) {
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
            special |= !Character.isLetterOrDigit(c);
        }
        for (Rule rule : rules) {
            switch (rule.kind) {
                case 0: rule.met = passcode.length() >= rule.value; break;
                case 1: rule.met = letter; break;
                case 2: rule.met = digit; break;
                case 3: rule.met = special; break;
                // Met when there is neither a letter nor a symbol, so only digits remain; the
                // empty string also meets it.
                case 4: rule.met = !letter && !special; break;
                // A null meetingId never equals the passcode, so this rule is then met.
                default: rule.met = !passcode.equals(meetingId); break;
            }
        }
    }

    /** The texts of the rules not met, separated by commas; empty when all are met. */
    @NonNull
    public StringBuffer getUnmetRules() {
        StringBuffer unmet = new StringBuffer();
        Context context = VideoBoxApplication.getNonNullInstance();
        for (Rule rule : rules) {
            if (!rule.met) {
                // Example: with minLength and special unmet, the result is the two rule texts
                // joined by a comma and a space.
                unmet.append(unmet.length() == 0 ? "" : ", ").append(rule.getText(context));
            }
        }
        return unmet;
    }
}
