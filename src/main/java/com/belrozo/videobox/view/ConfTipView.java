/*
 * Tips are built from arguments, which keeps them rebuildable after recreation. Static show stores
 * title, message, icon, anchor, arrow and duration in a Bundle, first dismisses any tip under the
 * same tag, and commits the new fragment at once. onCreateTip reads the Bundle back to build the
 * bubble: a bold title, then the message with the icon on its left, anchored on the activity's
 * view when one is found. onStart posts the timed dismissal on the main looper and onStop removes
 * it, so a timer only runs while the tip is started.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMTipFragment;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMTip;

/**
 * An in-meeting tip: a bubble with an optional icon and title and a message, anchored on a view of
 * the meeting screen or centred on it. It goes away when tapped beside, or by itself after its
 * duration. A new tip replaces a shown one of the same tag.
 */
public class ConfTipView extends ZMTipFragment {
    /**
     * Keys of the arguments Bundle; show writes them and onCreateTip and onStart read them back,
     * so a key renamed in one place must be renamed in the others.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_ICON = "icon";
    private static final String ARG_ANCHOR = "anchorId";
    private static final String ARG_ARROW = "arrow";
    private static final String ARG_DURATION = "duration";

    /**
     * Runs autoDismiss on the main thread, where fragment dismissal must happen, whatever thread
     * started the tip.
     */
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Uses dismissAllowingStateLoss because the delay can end after the activity's state was
     * saved, when a plain dismiss would throw.
     */
    @NonNull
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /** Shows the tip; with {@code autoClose} it closes after {@code duration} ms, else when tapped beside. */
    public static void show(@NonNull FragmentManager fm, @Nullable String message, long duration, boolean autoClose) {
        // Every tip shown this way shares the class name as its tag, so a new one replaces the
        // last. With autoClose false the duration becomes 0 and the tip stays until tapped beside.
        show(fm, ConfTipView.class.getName(), null, message, 0, 0, 0, autoClose ? duration : 0);
    }

    /**
     * Shows a tip under this tag. {@code anchorId} 0 centres it; {@code arrow} is the side of the
     * anchor it goes to (see {@link ZMTip#setAnchor}); a duration of 0 keeps it until tapped beside.
     */
    static void show(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String title,
            @Nullable String message, int iconId, int anchorId, int arrow, long duration) {
        // showNow commits at once, which throws IllegalStateException once the state is saved, so
        // the tip is silently dropped instead.
        if (fm.isStateSaved()) {
            return;
        }
        // Removes the old tip of this tag first, so two tips under one tag never stack.
        dismiss(fm, tag);
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_ICON, iconId);
        args.putInt(ARG_ANCHOR, anchorId);
        args.putInt(ARG_ARROW, arrow);
        args.putLong(ARG_DURATION, duration);
        ConfTipView tip = new ConfTipView();
        tip.setArguments(args);
        // showNow rather than show: the fragment is added before this returns, so isShowing and
        // findFragmentByTag see it straight away.
        tip.showNow(fm, tag);
    }

    static boolean isShowing(@NonNull FragmentManager fm, @NonNull String tag) {
        Fragment tip = fm.findFragmentByTag(tag);
        // True only while a dialog exists and is on screen. A fragment found under the tag but
        // without a dialog, or of another type, counts as not showing.
        return tip instanceof DialogFragment && ((DialogFragment) tip).getDialog() != null
                && ((DialogFragment) tip).getDialog().isShowing();
    }

    static void dismiss(@NonNull FragmentManager fm, @NonNull String tag) {
        Fragment tip = fm.findFragmentByTag(tag);
        // A tag with no fragment, or with one that is not a DialogFragment, is left alone.
        if (tip instanceof DialogFragment) {
            ((DialogFragment) tip).dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public ZMTip onCreateTip(@NonNull Context context, @NonNull LayoutInflater inflater,
            @Nullable Bundle savedInstanceState) {
        // requireArguments throws when no Bundle was set, so tips must be created through show.
        Bundle args = requireArguments();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addText(content, args.getString(ARG_TITLE), true);
        // The icon goes on the message line only, so an icon with an empty message is not shown.
        TextView message = addText(content, args.getString(ARG_MESSAGE), false);
        if (message != null && args.getInt(ARG_ICON) != 0) {
            message.setCompoundDrawablesWithIntrinsicBounds(args.getInt(ARG_ICON), 0, 0, 0);
        }
        ZMTip tip = new ZMTip(context);
        tip.addView(content);
        FragmentActivity activity = getActivity();
        // An anchorId of 0, no activity, or an id missing from the activity's views all give a
        // null anchor, and the tip is then centred, not anchored.
        View anchor = args.getInt(ARG_ANCHOR) == 0 || activity == null ? null : activity.findViewById(args.getInt(ARG_ANCHOR));
        if (anchor != null) {
            tip.setAnchor(anchor, args.getInt(ARG_ARROW));
        }
        return tip;
    }

    @Nullable
    private static TextView addText(@NonNull LinearLayout parent, @Nullable String text, boolean bold) {
        // Null or empty text adds no view and returns null. That is how a tip without a title, or
        // without a message, leaves no empty line.
        if (ZmStringUtils.isEmptyOrNull(text)) {
            return null;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        if (bold) {
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        }
        parent.addView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full duration is posted on each start. A 3000 ms tip stopped at 2000 ms and started
        // again waits another 3000 ms.
        long duration = requireArguments().getLong(ARG_DURATION);
        if (duration > 0) {
            handler.postDelayed(autoDismiss, duration);
        }
    }

    @Override
    public void onStop() {
        // Removed before super.onStop so the timer cannot fire while stopped; onStart posts it
        // again.
        handler.removeCallbacks(autoDismiss);
        super.onStop();
    }
}
