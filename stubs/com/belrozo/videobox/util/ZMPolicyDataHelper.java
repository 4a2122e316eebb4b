package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native meeting engine's policy store: boolean policies by id in a plain map.
 * A policy that is not in the map is reported as a failed query, as the engine does for an unset
 * policy.
 */
public class ZMPolicyDataHelper {
    private static final ZMPolicyDataHelper INSTANCE = new ZMPolicyDataHelper();

    @NonNull
    public final Map<Integer, BooleanQueryResult> booleanPolicies = new HashMap<>();

    @NonNull
    public static ZMPolicyDataHelper getInstance() {
        return INSTANCE;
    }

    @NonNull
    public BooleanQueryResult queryBooleanPolicy(int policyId) {
        BooleanQueryResult result = booleanPolicies.get(policyId);
        return result != null ? result : new BooleanQueryResult(false, false, false);
    }

    /** The answer to a boolean query: whether it succeeded, the value, and whether it is enforced. */
    public static class BooleanQueryResult {
        public boolean success;
        public boolean result;
        public boolean mandatory;

        public BooleanQueryResult(boolean success, boolean result, boolean mandatory) {
            this.success = success;
            this.result = result;
            this.mandatory = mandatory;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean getResult() {
            return result;
        }

        public boolean isMandatory() {
            return mandatory;
        }
    }
}
