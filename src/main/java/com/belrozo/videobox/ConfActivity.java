/*
 * The base meeting screen. It hands each lifecycle step to UISessionManager: registration in
 * onCreate, session creation once the content is set, then start, resume, activity results and
 * destruction. It shows and hides the top bar and the toolbar, and it hides them after a delay
 * through one Runnable posted on the root confView. A launch intent that asks to return to the
 * participant list opens that list. It also keeps a retained fragment and a BOComponent that is
 * made on first use. A subclass must set its content after super.onCreate, because the sessions
 * are created when the content changes and the intent is handled afterwards in onPostCreate.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.context.UISessionManager;
import com.belrozo.videobox.conference.model.message.ConfInnerMsg;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToPlistConfIntentWrapper;
import com.belrozo.videobox.sdk.ConfUiState;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.PListView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The meeting screen.
 */
public class ConfActivity extends ZMActivity {
    /**
     * Five seconds, in milliseconds, from hideToolbarDefaultDelayed to the bars hiding.
     */
    private static final long TOOLBAR_HIDE_DELAY = 5000L;
    /** The extra that carries the ZMConfIntentWrapper the screen was opened with. */
    private static final String CONF_INTENT = "confintent";
    @Nullable
    private BOComponent mBOComponent;
    @NonNull
    private final Runnable hideToolbar = new Runnable() {
        @Override
        public void run() {
            // The delayed hide always animates.
            showToolbar(false, true);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first; the sessions are created later, when setContentView leads to
        // onContentChanged.
        UISessionManager.getInstance().onActivityRegister(this);
    }

    /** The layout is set: the UI sessions are built, started and attached. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // The framework calls this after setContentView, so the sessions see the finished view
        // tree.
        UISessionManager.getInstance().onActivityCreate(this);
    }

    /** The layout is set by now: the intent that opened the screen is taken. */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation the old intent is not handled again.
        if (savedInstanceState == null) {
            handleConfIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent and not the one that first
        // opened the screen.
        setIntent(intent);
        handleConfIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UISessionManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UISessionManager.getInstance().onActivityResume(this);
        MeetingUtils.notifyActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UISessionManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /** The UI sessions are detached and stopped, and the activity's registrations dropped. */
    @Override
    protected void onDestroy() {
        // The sessions are torn down before the base class finishes destroying the activity.
        UISessionManager.getInstance().onActivityDestroy(this);
        super.onDestroy();
    }

    /** Finishes the meeting screen; with {@code removeTask} its task leaves the recent apps too. */
    public void finish(boolean removeTask) {
        if (removeTask) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /** The screen's state that outlives a configuration change, added on first use. */
    @NonNull
    public ConfRetainedFragment getRetainedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        String tag = ConfRetainedFragment.class.getName();
        // Found by its class-name tag, so the fragment added earlier is reused and at most one
        // exists.
        ConfRetainedFragment fragment = (ConfRetainedFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new ConfRetainedFragment();
            // Committed now so the next call finds it. State loss is allowed, so this also works
            // after the state has been saved.
            fm.beginTransaction().add(fragment, tag).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /** Shows the conference or the silent view; the UI sessions hear of the change. */
    public void switchViewTo(@NonNull ZMConfEnumViewMode mode) {
        // Only a message is sent; the sessions that receive MODE_VIEW_CHANGED carry out the
        // change.
        UISessionManager.getInstance().sendInnerMsg(this, new ConfInnerMsg<>(ZmConfInnerMsgType.MODE_VIEW_CHANGED, mode));
    }

    @NonNull
    public BOComponent getmBOComponent() {
        // Made on first use and then kept for the life of the activity.
        if (mBOComponent == null) {
            mBOComponent = new BOComponent(this);
        }
        return mBOComponent;
    }

    /**
     * Shows or hides the top bar and the toolbar, fading them when {@code animate}; the parts the
     * embedding host disabled stay hidden. The views that come and go with the toolbar hear of it.
     */
    public void showToolbar(boolean show, boolean animate) {
        View root = findViewById(R.id.confView);
        if (animate && root instanceof ViewGroup) {
            // Animates the visibility changes made in the lines that follow.
            TransitionManager.beginDelayedTransition((ViewGroup) root);
        }
        ConfParams params = ConfUiState.getInstance().getConfParams();
        // With no ConfParams set, each bar follows show alone.
        setShown(R.id.panelTopBar, show && (params == null || !params.isTitleBarDisabled()));
        setShown(R.id.confToolbar, show && (params == null || !params.isBottomBarDisabled()));
        // Showing cancels any pending delayed hide; hiding leaves it, since it would only hide
        // again.
        if (root != null && show) {
            root.removeCallbacks(hideToolbar);
        }
        // Sent on both show and hide with the requested value, even when the host keeps a bar
        // hidden.
        UISessionManager.getInstance().sendInnerMsg(this, new ConfInnerMsg<>(ZmConfInnerMsgType.TOOLBAR_VISIBILITY_CHANGED, show));
    }

    /** Shows the participant list, brought up to date. */
    public void showPList() {
        PListView plist = findViewById(R.id.plistView);
        if (plist != null) {
            plist.setVisibility(View.VISIBLE);
            // Reloaded on each show, so the list reflects the current participants.
            plist.reloadAllItems();
        }
    }

    /** Hides the bars after the usual delay, unless they are shown again before. */
    public void hideToolbarDefaultDelayed() {
        View root = findViewById(R.id.confView);
        if (root != null) {
            // Removing first restarts the delay: repeated calls leave a single pending hide, due
            // five seconds after the last call.
            root.removeCallbacks(hideToolbar);
            root.postDelayed(hideToolbar, TOOLBAR_HIDE_DELAY);
        }
    }

    public int getTopBarVisibleHeight() {
        return visibleHeight(R.id.panelTopBar);
    }

    public int getToolbarVisibleHeight() {
        return visibleHeight(R.id.confToolbar);
    }

    /** The screen was opened to return to its participant list (ZMReturnToPlistConfIntentWrapper). */
    private void handleConfIntent(@Nullable Intent intent) {
        // Only the return-to-list wrapper has an effect; any other extra, or none, leaves the
        // screen as it is.
        if (intent != null && intent.getParcelableExtra(CONF_INTENT) instanceof ZMReturnToPlistConfIntentWrapper) {
            showPList();
        }
    }

    private void setShown(int id, boolean shown) {
        View view = findViewById(id);
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden bar takes up no space.
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private int visibleHeight(int id) {
        View view = findViewById(id);
        // A missing view, or one that is not VISIBLE, reports 0 and not its last height.
        return view != null && view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
    }
}
