package com.elnoza.gallery.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elnoza.gallery.R;

import java.io.File;

/**
 * Plays the video at the extra "imagePath" with playback controls; the title is its file name.
 */
public class VideoEditor extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_editor);
        String path = getIntent().getStringExtra("imagePath");

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(new File(path).getName());

        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(path);
        videoView.start();
        setMyFont((ViewGroup) findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            onBackPressed();
        }
    }
}
