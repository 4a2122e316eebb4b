/*
 * The whole page is a single text view that shows the integration title; the page does nothing
 * else.
 */
package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The page of the meeting's integrations (apps connected to the account).
 */
public class IntegrationActivity extends ZMActivity {
    /**
     * An action string exposed for intents aimed at this page.
     */
    public static final String ACTION_INTEGRATION = "com.belrozo.videobox.action.INTEGRATION";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.zm_title_integration);
        // The text view is the entire content; no layout resource is used.
        setContentView(title);
    }
}
