package com.belrozo.videobox.confapp.meeting;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PRulesTest {
    @Test
    public void onlyTheRulesThatAreSetCount() {
        assertEquals(0, new PRules(null).getmRuleListSize());
        assertEquals(0, new PRules("not json").getmRuleListSize());
        assertEquals(0, new PRules("{\"minLength\":0,\"letter\":false}").getmRuleListSize());
        assertEquals(6, new PRules("{\"minLength\":8,\"letter\":true,\"number\":true,\"special\":true,"
                + "\"onlyNumber\":true,\"notMeetingId\":true}").getmRuleListSize());
    }

    @Test
    public void unmetRulesFollowTheTypedPasscode() {
        PRules rules = new PRules("{\"minLength\":6,\"letter\":true,\"number\":true,\"special\":true,\"notMeetingId\":true}");
        assertEquals("At least 6 characters, At least one letter, At least one number, At least one special character",
                rules.getUnmetRules().toString());
        rules.updateRulesItem("ab1!", "123");
        assertEquals("At least 6 characters", rules.getUnmetRules().toString());
        rules.updateRulesItem("12345678", "12345678");
        assertEquals("At least one letter, At least one special character, Not the meeting ID",
                rules.getUnmetRules().toString());

        PRules digits = new PRules("{\"onlyNumber\":true}");
        digits.updateRulesItem("2024", null);
        assertEquals("", digits.getUnmetRules().toString());
        digits.updateRulesItem("20-24", null);
        assertEquals("Numbers only", digits.getUnmetRules().toString());
        digits.updateRulesItem("20a4", null);
        assertEquals("Numbers only", digits.getUnmetRules().toString());
    }
}
