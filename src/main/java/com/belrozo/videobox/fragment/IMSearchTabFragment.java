/*
 * Holds only the TABTYPE values naming what a chat search tab lists; the fragment adds nothing to
 * Fragment.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.Fragment;

/**
 * The chat search screen's tabs; a tab switch is announced as a TabSelection.
 */
public class IMSearchTabFragment extends Fragment {
    /** What a search tab lists. */
    public enum TABTYPE {
        MESSAGES,
        FILES,
        CONTACTS,
        CHANNELS
    }
}
