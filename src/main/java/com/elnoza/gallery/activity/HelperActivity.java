package com.elnoza.gallery.activity;

import android.view.View;

import com.elnoza.gallery.model.Image;

import java.util.ArrayList;

/**
 * BaseActivity for the video screens: shares videos and keeps the screen's main view.
 */
public class HelperActivity extends BaseActivity {
    protected View view;

    protected void setView(View view) {
        this.view = view;
    }

    public void shareVideo(ArrayList<Image> videos) {
        share(videos, "video/*", "Share Video");
    }
}
