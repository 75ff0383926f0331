package com.elnoza.gallery.activity;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The add-album picker of the Video tab: AllImageActivity over the device's videos.
 */
public class AllVideoActivity extends AllImageActivity {

    @Override
    protected Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getMimeType() {
        return "video/*";
    }
}
