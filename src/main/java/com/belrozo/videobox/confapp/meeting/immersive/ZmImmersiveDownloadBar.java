/*
 * Shows a popup holding a label and a horizontal progress bar. show places it at the top of the
 * anchor's window and starts a refresh that reposts itself on the progress bar, and dismiss stops
 * that refresh and closes the popup. Nothing else removes the refresh, so every shown bar must be
 * dismissed.
 */
package com.belrozo.videobox.confapp.meeting.immersive;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.audio.ImmersiveStatusMgr;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * A bar across the top of the meeting screen showing how far the host's immersive layout package
 * has downloaded; it follows ImmersiveStatusMgr's progress every half second until dismissed.
 */
public final class ZmImmersiveDownloadBar {
    private final PopupWindow popup;
    private final ProgressBar progressBar;
    /**
     * The runnable reads the progress and then posts itself again 500 ms later, so it repeats
     * until dismiss removes it.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(ImmersiveStatusMgr.getInstance().getDownloadProgress());
            progressBar.postDelayed(this, 500);
        }
    };

    public ZmImmersiveDownloadBar(@NonNull ZMActivity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.color.zm_immersive_download_bar_bg);
        TextView text = new TextView(activity);
        text.setText(R.string.zm_immersive_downloading);
        text.setTextColor(activity.getResources().getColor(R.color.zm_immersive_download_bar_text));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Progress values are read against a maximum of 100.
        progressBar.setMax(100);
        content.addView(text);
        content.addView(progressBar);
        // The popup is as wide as its parent and as tall as its content.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show(@NonNull View anchor) {
        popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        // The first run happens at once, so the bar shows the current progress immediately instead
        // of after 500 ms.
        refresher.run();
    }

    public void dismiss() {
        // Callbacks are removed before the popup closes, so no refresh runs against a dismissed
        // bar.
        progressBar.removeCallbacks(refresher);
        popup.dismiss();
    }
}
