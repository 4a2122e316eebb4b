/*
 * show puts a fragment class name and an argument bundle into an intent and starts this page for a
 * result. onCreate reads the class name back through getFragmentClass, which subclasses may
 * override, and finishes at once if there is none. Otherwise it creates the page's UI sessions
 * and, on a fresh start, instantiates the fragment through the fragment factory and adds it to the
 * content area. The sessions are destroyed in onDestroy.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.UISessionManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * An in-meeting page that hosts one fragment, named by its class, with its arguments; the
 * fragment's tag is its class name. The page has UI sessions of its own, so its fragment can
 * register for conference commands.
 */
public class SimpleInMeetingActivity extends ZMActivity {
    private static final String EXTRA_FRAGMENT = "fragmentClass";
    private static final String EXTRA_ARGS = "fragmentArgs";

    /**
     * Opens the page for a result with {@code requestCode}. The page always belongs to the normal
     * meeting ({@code sessionGroupType}, a ZmContextGroupSessionType ordinal) and takes no
     * animation, full-screen or layout hints.
     */
    public static void show(@NonNull ZMActivity activity, int sessionGroupType, @NonNull String fragmentClass,
            @Nullable Bundle args, int requestCode, int animType, boolean fullScreen, int layoutType) {
        Intent intent = new Intent(activity, SimpleInMeetingActivity.class)
                .putExtra(EXTRA_FRAGMENT, fragmentClass)
                .putExtra(EXTRA_ARGS, args);
        // Only the fragment class and the arguments travel in the intent.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getFragmentClass();
        // Without a fragment class there is nothing to show, so the page ends before any session
        // is created.
        if (fragmentClass == null) {
            finish();
            return;
        }
        // The sessions exist before the fragment is added, so the fragment can register for
        // commands as soon as it is created.
        UISessionManager.getInstance().onActivityCreate(this);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would give two.
        if (savedInstanceState == null) {
            // The name must be a Fragment class that this class loader can find.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass);
            // Null when show received no arguments.
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, fragmentClass)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        UISessionManager.getInstance().onActivityDestroy(this);
        super.onDestroy();
    }

    @Nullable
    protected String getFragmentClass() {
        return getIntent().getStringExtra(EXTRA_FRAGMENT);
    }
}
