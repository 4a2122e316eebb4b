package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;

/**
 * The meeting screen of a normal meeting; the program's launcher.
 */
public class ConfActivityNormal extends ConfActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_conf_main_screen);
    }
}
