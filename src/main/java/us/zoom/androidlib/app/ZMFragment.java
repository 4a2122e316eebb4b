package us.zoom.androidlib.app;

import androidx.fragment.app.Fragment;

/**
 * The base of the program's plain (non-dialog) fragments.
 */
public class ZMFragment extends Fragment {
}
