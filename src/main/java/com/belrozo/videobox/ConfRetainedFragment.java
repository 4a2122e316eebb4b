/*
 * Holds one flag that survives the activity's recreation because the fragment instance is
 * retained; ConfActivity.getRetainedFragment creates it under its class-name tag.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The meeting screen's state that outlives a configuration change: whether a join waits for the
 * user (a passcode or a confirmation).
 */
public class ConfRetainedFragment extends Fragment {
    private boolean joinPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so joinPending, across recreation. The flag is not written to a
        // bundle, so it does not survive the process ending.
        setRetainInstance(true);
    }

    public boolean isJoinPending() {
        return joinPending;
    }

    public void setJoinPending(boolean pending) {
        joinPending = pending;
    }
}
